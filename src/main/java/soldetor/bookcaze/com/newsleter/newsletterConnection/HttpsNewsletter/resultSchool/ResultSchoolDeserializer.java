/*
 * Builds a ResultSchool from a JSON element by passing the whole element to a default Gson, which
 * maps fields by reflection.
 */
package soldetor.bookcaze.com.newsleter.newsletterConnection.HttpsNewsletter.resultSchool;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import soldetor.bookcaze.com.newsleter.newsletterConnection.HttpsNewsletter.ResultSchool;

public class ResultSchoolDeserializer implements JsonDeserializer<ResultSchool>
{

    @Override
    public ResultSchool deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
        // A fresh Gson without this deserializer registered is used, so parsing ResultSchool here
        // cannot call back into this method and recurse.
        ResultSchool result = new GsonBuilder().create().fromJson(json, ResultSchool.class);
        return result;
    }
}
