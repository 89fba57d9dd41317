/*
 * Turns a genre into a Gson JSON object carrying only id and name, leaving out both counts. A null
 * name becomes a JsonNull element in the object.
 */
package pro.mellevex.model.entities.serializer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import pro.mellevex.model.entities.GenreMS;

public class GenreSerializer implements JsonSerializer<GenreMS> {
    @Override
    public JsonElement serialize(GenreMS genre, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject json = new JsonObject();

        json.addProperty("id", genre.id);
        json.addProperty("name", genre.name);

        return json;
    }
}
