/*
 * Carries the answer of the OTP request endpoint, parsed by Gson and storable in Realm with its
 * generation date string as primary key. Values come from the capitalised JSON names in the
 * annotations, except OTP, which maps by its field name; success is kept as a string.
 */
package soldetor.bookcaze.com.newsleter.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class OTPRealm extends RealmObject {

    /**
     * Realm keeps at most one record per Dategen value.
     */
    @SerializedName("Dategen")
    @PrimaryKey
    private String dategen;

    @SerializedName("RefNo")
    private String refNo;


    @SerializedName("ParentName")
    private String parent_name;

    private String OTP;

    @SerializedName("Success")
    private String success;


    public String getDategen() {
        return dategen;
    }

    public void setDategen(String dategen) {
        this.dategen = dategen;
    }

    public String getRefNo() {
        return refNo;
    }

    public void setRefNo(String refNo) {
        this.refNo = refNo;
    }

    public String getParent_name() {
        return parent_name;
    }

    public void setParent_name(String parent_name) {
        this.parent_name = parent_name;
    }

    public String getOTP() {
        return OTP;
    }

    public void setOTP(String OTP) {
        this.OTP = OTP;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

}
