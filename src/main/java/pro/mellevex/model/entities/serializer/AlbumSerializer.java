/*
 * Turns an album into a small Gson JSON object carrying only id and artist_id; title, art, key and
 * the other fields are not written.
 */
package pro.mellevex.model.entities.serializer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import pro.mellevex.model.entities.AlbumMS;

public class AlbumSerializer implements JsonSerializer<AlbumMS> {
    @Override
    public JsonElement serialize(AlbumMS album, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject json = new JsonObject();

        json.addProperty("id", album.id);
        json.addProperty("artist_id", album.artist_id);

        return json;
    }
}
