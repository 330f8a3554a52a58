/*
 * Shows the figure computed by MainActivity and lets the user go back or edit the three stored
 * machine temperatures. onCreate binds the views and listeners, then formats the double passed in
 * the starting Intent under KEY_RISULTATO into the result text. Every onResume reloads the three
 * temperatures from the shared preferences file, where they serve only to prefill
 * PopupImpostazioni. When a network is connected, onResume also starts
 * BackgroundScaricamentoBanner to fetch a banner image. The reset button returns RESULT_OK to the
 * caller, which MainActivity reads to clear its input.
 */
package com.selrito;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Locale;
import java.util.Random;

import json.JsonBanner;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class ActivityRisultato extends FragmentActivity 
{

	/**
	 * CHIAVI PER INTENT
	 */
	public static final String KEY_RISULTATO = "KEY_RISULTATO";
	
	/**
	 * UI
	 */
	private ImageView ActivityBanner, ImpostazioniBT;
	private TextView RisultatoTV;
	private Button ResetBT;
	
	/**
	 * BACKGROUND OPERATIONS
	 */
	private JsonBanner jsonBanner;
	/**
	 * Stored temperatures for the three machines; they are loaded in onResume and handed to the
	 * settings dialog, and no calculation here uses them.
	 */
	private int temperatura_forcella		=		0;
	private int temperatura_bracci			=		0;
	private int temperatura_spirale			=		0;
	
	/**
	 * The file name and the three keys match those in MainActivity, so both activities read and
	 * write the same stored values.
	 */
	final String MY_PREFERENCES 			=		"MY_PREFERENCES";
	final String SP_TEMPERATURA_FORCELLA	=		"SP_TEMPERATURA_FORCELLA";
	final String SP_TEMPERATURA_BRACCI		=		"SP_TEMPERATURA_BRACCI";
	final String SP_TEMPERATURA_SPIRALE		=		"SP_TEMPERATURA_SPIRALE";
	
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_risultato);
        
        // Views and listeners must be bound before settaRisultato writes into RisultatoTV.
        settaElementi();
        
        settaRisultato(getIntent().getExtras());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) 
    {
        return true;
    }
    
    @Override
    public void onResume() 
    {
        // Reloaded on every resume so the dialog shows values saved from either activity.
        recuperaTemperatureCustom();
        verificaImmagineRemota();
    	super.onResume();
    }
    
    public void settaElementi()
    {
    	/** 
    	 * UI 
    	 */
    	ActivityBanner = (ImageView) findViewById(R.id.ActivityBannerCambia);
    	ImpostazioniBT = (ImageView) findViewById(R.id.ActivityImpostazioniIV);
    	RisultatoTV = (TextView) findViewById(R.id.ActivityMainRisultato);
    	ResetBT = (Button) findViewById(R.id.ActivityMainReset);
    	
    	/**
    	 * LISTENER
    	 */
    	ResetBT.setOnClickListener(resetListener);
    	ImpostazioniBT.setOnClickListener(popupImpostazioni);
    	
    	jsonBanner = new JsonBanner(this);
    }
    
    public void settaRisultato(Bundle extras)
    {
    	// With no extras the text view keeps its layout text; if extras exist but lack the key,
    	// getDouble gives 0.0, which is shown as "0".
    	if(extras != null)
    	{
    		double value = extras.getDouble(KEY_RISULTATO);
    		
    		String centigradi = getResources().getString(R.string.centigradi);
    		
    		
    		String ris_str = String.valueOf(value);
        	// A double's String.valueOf always has a dot, so this keeps at most one decimal:
        	// "12.0" becomes "12", "12.5" stays "12.5" and "12.345" becomes "12.3". Exponent forms
        	// such as "1.0E7" are cut to "1.0".
        	if(ris_str.split("\\.") != null && ris_str.split("\\.").length > 1 && ris_str.split("\\.")[1].equals("0"))
    		{
    			ris_str = ris_str.split("\\.")[0];	
    		}
    		else if(ris_str.split("\\.") != null && ris_str.split("\\.").length > 1 && ris_str.split("\\.")[1].length() > 0)
        	{
    			ris_str = ris_str.split("\\.")[0] + "." + ris_str.split("\\.")[1].substring(0, 1);
        	}
        	
        	// The unit string from resources follows after one space, e.g. "12.5" plus a space and
        	// the unit.
        	RisultatoTV.setText(ris_str + " " + centigradi);
    		
    	}
    }
    
    //	RECUPERO I DATI CUSTOM DA SHARED PREFERENCES
    public void recuperaTemperatureCustom()
    {
	    SharedPreferences prefs = getSharedPreferences(MY_PREFERENCES, MODE_PRIVATE);
	    temperatura_forcella = prefs.getInt(SP_TEMPERATURA_FORCELLA, getResources().getInteger(R.integer.temperatura_forcella));
	    temperatura_bracci = prefs.getInt(SP_TEMPERATURA_BRACCI, getResources().getInteger(R.integer.temperatura_bracci));
	    temperatura_spirale = prefs.getInt(SP_TEMPERATURA_SPIRALE, getResources().getInteger(R.integer.temperatura_spirale));
    }
    
    public void settaTemperatureCustom(int forcella, int bracci, int spirale)
    {
    	SharedPreferences prefs = getSharedPreferences(MY_PREFERENCES, MODE_PRIVATE);
	    SharedPreferences.Editor editor = prefs.edit();
	    editor.putInt(SP_TEMPERATURA_FORCELLA,forcella);
	    editor.putInt(SP_TEMPERATURA_BRACCI,bracci);
	    editor.putInt(SP_TEMPERATURA_SPIRALE,spirale);
	    editor.commit();
	    editor.apply();
    }
    
    View.OnClickListener resetListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) 
		{
			resettaDati();
		}
	};
	
	public void resettaDati()
	{
		// RESULT_OK makes MainActivity's onActivityResult reselect the first machine and empty its
		// input field; leaving by Back gives RESULT_CANCELED and keeps that state.
		setResult(RESULT_OK);
		finish();
	}
	
	View.OnClickListener popupImpostazioni = new View.OnClickListener() 
    {
    	@Override
    	public void onClick(View arg0)
    	{
    		apriPopupImpostazioni();
    	}
    };
	
	public void apriPopupImpostazioni()
	{
		FragmentManager fm = getSupportFragmentManager();
        // The dialog copies the three current values and, on save, calls settaTemperatureCustom
        // and then recuperaTemperatureCustom on this activity.
        PopupImpostazioni.newInstance(temperatura_forcella, temperatura_bracci, temperatura_spirale).show(fm, "dialog");
	}
    
    public void verificaImmagineRemota()
    {
    	// Passing false for wifi means any connected or connecting Wi-Fi or mobile network is
    	// enough to start the download.
    	if(isOnline(false, true))
    	{
    		new BackgroundScaricamentoBanner().execute();
    	}
    }
    
  //METODO PER VERIFICARE LO STATO DELLA CONNESSIONE
    public boolean isOnline(boolean wifi, boolean mobile)
	{
		// Scans every network. With wifi true the result is the Wi-Fi state alone; otherwise it is
		// true when a Wi-Fi or a mobile network is connected or connecting, so a mobile-only
		// connection gives true.
		boolean ret = false;
		boolean haveConnectedWifi = false;
		boolean haveConnectedMobile = false;
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo[] netInfo = cm.getAllNetworkInfo();
		for (NetworkInfo ni : netInfo) 
		{
			if (ni.getType() == ConnectivityManager.TYPE_WIFI)
				if (ni.isConnectedOrConnecting())
					haveConnectedWifi = true;
			if (ni.getType() == ConnectivityManager.TYPE_MOBILE)
				if (ni.isConnectedOrConnecting())
					haveConnectedMobile = true;
		}

		if( wifi )
			ret = haveConnectedWifi;
		else if( haveConnectedWifi || haveConnectedMobile )
			ret = true;
		
		return ret; 
	}
    
    /*
	 * BACKGROUND SCARICAMENTO BANNER
	 */
	public class BackgroundScaricamentoBanner extends AsyncTask<Void, Void, Void> 
	{
        /**
         * Written at the end of doInBackground and read in onPostExecute, which runs on the UI
         * thread after it.
         */
        private Bitmap bitmap;
        
        @Override
        protected void onPreExecute() 
        {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) 
        {
        	String[] banner = null;
        	// getDisplayLanguage returns the language name in the default locale, so "italiano"
        	// matches only when that locale is Italian, and then the Italian URL is used.
        	if(!Locale.getDefault().getDisplayLanguage().equals("italiano")){
        		banner = jsonBanner.jsonFromServer(getResources().getString(R.string.url_immagine));
        	}
        	else{
        		banner = jsonBanner.jsonFromServer(getResources().getString(R.string.url_immagine_it));
        	}
        	
        	// A null or empty list leaves the field null, so the banner is not changed.
        	if(banner != null && banner.length > 0)
        	{
        		Bitmap bitmap = null;
        		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) 
    			{
    				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
    				StrictMode.setThreadPolicy(policy);
    			}
        		
        		// Connection is checked again on the worker thread, just before the request.
        		if(isOnline(false, true))
        		{
        			try
        	    	{
	        			Random r = new Random();
	        			// nextInt gives an index from 0 to banner.length - 1, so one listed URL is
	        			// picked at random on each resume.
	        			URL url = new URL(banner[r.nextInt(banner.length)]);
	        			
	        			HttpGet httpRequest = new HttpGet(url.toURI());        
	        			
	        			HttpClient httpclient = new DefaultHttpClient();            
	        			HttpResponse response = httpclient.execute(httpRequest); 
	        			HttpEntity entity = response.getEntity();  
	        			
	        			// The entity is buffered in memory before BitmapFactory reads it.
	        			BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);
	        			InputStream instream = bufHttpEntity.getContent();  
	        			
	        			// decodeStream returns null when the bytes are not an image, which leaves
	        			// the banner unchanged.
	        			bitmap = BitmapFactory.decodeStream(instream); 
	        			httpclient.getConnectionManager().shutdown();
        	    	}
		        	catch (URISyntaxException e1) 
		        	{
		    			e1.printStackTrace();
		    		} 
		        	catch (MalformedURLException e1) 
		        	{
		    			e1.printStackTrace();
		    		} 
        	    	catch (IOException e)
        	    	{
        			}
        		}
        		
        		// A caught exception leaves the local null, so the field becomes null and
        		// onPostExecute changes nothing.
        		this.bitmap = bitmap;
        	}
        	
            return null;
        }

        protected void onPostExecute(Void result) 
        {
            // Only a decoded image replaces the banner; otherwise the layout's image stays.
            if(bitmap != null)
            {
            	ActivityBanner.setImageBitmap(bitmap);
            }
            
            super.onPostExecute(result);
        }
    }

    
}
