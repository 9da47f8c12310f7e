/*
 * Streams a JSON object whose "load" and "del" arrays list resource links and queues each one on
 * an image provider for download or deletion. A link with h=, w= and l= in it is taken to be a
 * tiled map image and is expanded into one tile link per tile at each zoom level before queuing.
 * The provider must be set through setImageProvider before persist, because links are skipped
 * while it is null.
 */
package com.alsadex.mappers.json;

import android.net.Uri;
import android.text.TextUtils;

import com.alsadex.entities.AbstractPojo;
import com.alsadex.greendaodatabase.DaoSession;
import com.alsadex.mappers.exception.JsonMapperException;
import com.alsadex.providers.ImageRessourceProvider;
import com.alsadex.utils.FileUtils;

import java.io.IOException;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.JsonToken;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Parser for loading and deleting ressources (images, map tiles)
 */
public class RessourceMapper extends AbstractJsonPartsMapper {

    private ImageRessourceProvider mImageLoader;

    public RessourceMapper(ObjectMapper mapper, long evtId, DaoSession session, boolean update) {
        super(mapper, evtId, session, update);
    }

    @Override
    public void persist(JsonParser jp) throws JsonMapperException, JsonProcessingException, IOException {

        // For both arrays the parser is first moved onto the array start, then each string element
        // is handled until the array closes.
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentName().equals("load")) {
                jp.nextToken();
                while (jp.nextToken() != JsonToken.END_ARRAY) {
                    final String value = jp.getText();

                    if (value != null && mImageLoader != null) {
                        if (testMap(value)) {
                            getMapTiles(value, true);
                        } else {
                            mImageLoader.addRessource(value);
                        }
                    }
                }
            }

            if (jp.getCurrentName().equals("del")) {
                jp.nextToken();
                while (jp.nextToken() != JsonToken.END_ARRAY) {
                    final String value = jp.getText();

                    if (value != null && mImageLoader != null) {
                        if (testMap(value)) {
                            getMapTiles(value, false);
                        } else {
                            mImageLoader.addDelRessource(value);
                        }
                    }
                }
            }
        }
    }

    public void setImageProvider(ImageRessourceProvider provider) {
        mImageLoader = provider;
    }

    /**
     * Only tests that the three substrings occur anywhere in the link; the query parameters
     * themselves are checked in getMapTiles.
     */
    private boolean testMap(String link) {
        if (link.contains("h=") && link.contains("w=") && link.contains("l=")) {
            return true;
        }

        return false;
    }

    /**
     * For l levels it runs from l-1 down to 0, with level = 1000 / 2^l and ceil(level/1000 * size
     * / 256) tiles per axis. For example l=3, w=1024, h=512 gives level 250 with 1x1 tiles, level
     * 500 with 2x1 and level 1000 with 4x2, named file_level_i_j plus the extension. If any
     * parameter is empty nothing is queued; non-numeric values throw NumberFormatException.
     */
    private void getMapTiles(String link, boolean add) {
        Uri url = Uri.parse(link);
        // The query is dropped, and the tile names are built from this base.
        String cleanUrl = url.getScheme() + "://" + url.getAuthority() + url.getPath();
        String fileName = FileUtils.getFileName(cleanUrl);
        String fileExt = FileUtils.getFileExt(cleanUrl);

        if (!TextUtils.isEmpty(url.getQueryParameter("l")) && !TextUtils.isEmpty(url.getQueryParameter("w"))
                && !TextUtils.isEmpty(url.getQueryParameter("h"))) {
            int lod = Integer.valueOf(url.getQueryParameter("l"));
            float width = Float.valueOf(url.getQueryParameter("w"));
            float height = Float.valueOf(url.getQueryParameter("h"));

            for (int l = lod - 1; l >= 0; l--) {
                int level = (int) (100f / (float) Math.pow(2, l) * 10f);
                int nbX = (int) Math.ceil((level / 1000f) * width / 256f);
                int nbY = (int) Math.ceil((level / 1000f) * height / 256f);
                for (int i = 0; i < nbX; i++) {
                    for (int j = 0; j < nbY; j++) {
                        final String tileLink = fileName + "_" + level + "_" + String.valueOf(i) + "_"
                                + String.valueOf(j) + fileExt;

                        if (add) {
                            mImageLoader.addRessource(tileLink);
                        } else {
                            mImageLoader.addDelRessource(tileLink);
                        }
                    }
                }
            }

        }
    }

    /**
     * Only the streaming persist path is used; the tree-based map returns null.
     */
    @Override
    public AbstractPojo map(JsonNode jp) throws JsonMapperException {
        return null;
    }
}
