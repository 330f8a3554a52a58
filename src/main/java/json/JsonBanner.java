/*
 * Turns the JSON served at a URL into an array of strings read from its "objects" list;
 * JsonParser.getJSONfromURL does the fetch and parse, and this class only walks the result.
 */
package json;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonBanner {

	private static String OBJECTS = "objects";

	public JsonBanner (Context ctx) {
	}
	
	public String[] jsonFromServer(String baseURL)
	{
		JSONObject objectJsonOk = JsonParser.getJSONfromURL(baseURL);
		JSONArray jsonArrayObjects;
        // Stays null when the fetch yields nothing or the response has no "objects" array, so
        // callers must check the returned array itself for null, not just its elements.
        String[] imgArray = null;

		if (objectJsonOk != null)
		{
            try {
                if (objectJsonOk.getJSONArray(OBJECTS)!= null && !objectJsonOk.getJSONArray(OBJECTS).equals(""))
                {
                    jsonArrayObjects = objectJsonOk.getJSONArray(OBJECTS);
                    imgArray = new String[jsonArrayObjects.length()];

                    for(int c = 0; c < jsonArrayObjects.length(); c++){
                        try {
                            // An element that fails to read or is not text is left null, so the
                            // result keeps the array's length and order.
                            imgArray[c] = (String) jsonArrayObjects.get(c);
                        } catch (JSONException | ClassCastException e) {
                            e.printStackTrace();
                        }
                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
		}

        return imgArray;
	}




}
