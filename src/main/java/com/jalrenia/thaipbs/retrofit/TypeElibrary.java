/*
 * Holds one e-library type record as Gson reads it from the getTypeElibrary reply. The five fields
 * are matched to JSON keys by their exact names, so renaming a field breaks that mapping.
 */
package com.jalrenia.thaipbs.retrofit;

public class TypeElibrary {
    private String status;
    private String result;
    private String id;
    private String name_th;
    private String name_en;

    public TypeElibrary(String status, String result, String id, String name_th, String name_en) {
        this.status = status;
        this.result = result;
        this.id = id;
        this.name_th = name_th;
        this.name_en = name_en;
    }

    public String getId() {
        return id;
    }

    public String getName_en() {
        return name_en;
    }

    public String getName_th() {
        return name_th;
    }


    public String getResult() {
        return result;
    }

    public String getStatus() {
        return status;
    }
}
