/*
 * Gson-mapped pair of a book ID and its validation flag, carried under the JSON keys bookId and
 * validate_flag.
 */
package com.radaee.entity;

import com.google.gson.annotations.SerializedName;

public class ListBuyBook {
    /**
     * The JSON key differs from the field name. Renaming the field keeps the wire format, but
     * editing the annotation changes it.
     */
    @SerializedName("bookId")
    private String keyBookId;
    @SerializedName("validate_flag")
    private String validateFlag;

    public ListBuyBook(String keyBookId, String validateFlag) {
        this.keyBookId = keyBookId;
        this.validateFlag = validateFlag;
    }

    public String getKeyBookId() {
        return keyBookId;
    }

    public String getValidateFlag() {
        return validateFlag;
    }

    public void setKeyBookId(String keyBookId) {
        this.keyBookId = keyBookId;
    }

    public void setValidateFlag(String validateFlag) {
        this.validateFlag = validateFlag;
    }


}
