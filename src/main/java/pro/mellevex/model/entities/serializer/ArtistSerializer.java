/*
 * Turns an artist into a Gson JSON object carrying only id and name, leaving out the counts and
 * art. A null name becomes a JsonNull element in the object.
 */
package pro.mellevex.model.entities.serializer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import pro.mellevex.model.entities.ArtistMS;

public class ArtistSerializer implements JsonSerializer<ArtistMS> {
    @Override
    public JsonElement serialize(ArtistMS artist, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject json = new JsonObject();

        json.addProperty("id", artist.id);
        json.addProperty("name", artist.name);

        return json;
    }
}
