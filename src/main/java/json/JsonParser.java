package json;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {

	/**
	 * Fetches the URL with a GET and parses the body as a JSON object; returns null when it cannot
	 * be fetched or is not a JSON object.
	 */
	public static JSONObject getJSONfromURL(String url)
	{
		HttpClient httpclient = new DefaultHttpClient();
		try {
			HttpResponse response = httpclient.execute(new HttpGet(url));
			// UTF-8 applies only when the response names no charset.
			return new JSONObject(EntityUtils.toString(response.getEntity(), "UTF-8"));
		} catch (IOException e) {
			// No server or no network: the caller keeps what it shows.
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// Runs on every path, so each call releases the connections of its own client.
			httpclient.getConnectionManager().shutdown();
		}
		return null;
	}
}
