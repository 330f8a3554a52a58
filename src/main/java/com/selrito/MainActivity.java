/*
 * Takes an ambient temperature typed by the user, combines it with the stored temperature of the
 * selected machine, and opens ActivityRisultato with the result. Three buttons pick the machine
 * through settaMacchinaAttiva, which restyles the buttons and copies that machine's stored value
 * into temperatura_selezionata. calcolaDati then parses the input and calls equazione. The three
 * temperatures live in a shared preferences file with resource integers as defaults; they are
 * reloaded on create and resume and can be edited through PopupImpostazioni. onResume also starts
 * a background banner download when a network is connected.
 */
package com.selrito;

import android.content.Intent;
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
import android.widget.EditText;
import android.widget.ImageView;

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

public class MainActivity extends FragmentActivity {

	/**
	 * CHIAVE PER INTENT
	 */
	final int KEY_MAIN_ACTIVITY = 0;
	
	/**
	 * UI
	 */
	private ImageView ActivityBanner, ImpostazioniBT;
	private Button ForcellaBT, BracciBT, SpiraleBT, CalcolaBT;
	private EditText TempET;
	
	/**
	 * Temperature of the machine currently selected, set only in settaMacchinaAttiva and passed to
	 * equazione.
	 */
	private int temperatura_selezionata 	=		0;
	private int temperatura_forcella		=		0;
	private int temperatura_bracci			=		0;
	private int temperatura_spirale			=		0;
	
	/**
	 * Same file name and keys as in ActivityRisultato, so values saved in either activity are seen
	 * by both.
	 */
	final String MY_PREFERENCES 			=		"MY_PREFERENCES";
	final String SP_TEMPERATURA_FORCELLA	=		"SP_TEMPERATURA_FORCELLA";
	final String SP_TEMPERATURA_BRACCI		=		"SP_TEMPERATURA_BRACCI";
	final String SP_TEMPERATURA_SPIRALE		=		"SP_TEMPERATURA_SPIRALE";
	
	/**
	 * BACKGROUND OPERATIONS
	 */
	private JsonBanner jsonBanner;
	
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        
        // Order matters: recuperaTemperatureCustom reads the buttons' selected states, so views
        // must be bound first. At this point no button is selected, so it styles all three as off
        // and leaves the selection at 0. The next call then selects the first machine with its
        // loaded value.
        settaElementi();
        recuperaTemperatureCustom();
        settaMacchinaAttiva(true, false, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) 
    {
        return true;
    }
    
    @Override
    public void onResume() 
    {
    	// Reloads the three stored values; the selected machine takes its new one.
    	super.onResume();
    	
    	recuperaTemperatureCustom();
        // The download starts only when a network is connected, and each resume may show a
        // different random banner.
        verificaImmagineRemota();
        
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
    	// RESULT_OK comes from the reset button in ActivityRisultato; returning by Back gives
    	// RESULT_CANCELED, and the chosen machine and typed text are kept.
    	if (requestCode == KEY_MAIN_ACTIVITY) 
    	{
    		if (resultCode == RESULT_OK) 
    		{
    			settaMacchinaAttiva(true, false, false);
    			TempET.setText("");
    		}
    	}
    }
    
    public void settaElementi()
    {
    	/** 
    	 * UI 
    	 */
    	
    	ActivityBanner = (ImageView) findViewById(R.id.ActivityBannerCambia);
    	ImpostazioniBT = (ImageView) findViewById(R.id.ActivityImpostazioniIV);
    	ForcellaBT = (Button) findViewById(R.id.ActivityForcellaBT);
    	BracciBT = (Button) findViewById(R.id.ActivityBracciBT);
    	SpiraleBT = (Button) findViewById(R.id.ActivitySpiraleBT);
    	
    	CalcolaBT = (Button) findViewById(R.id.ActivityMainCalcola);
    	
    	TempET = (EditText) findViewById(R.id.ActivityTemperaturaET);
    	
    	/**
    	 * LISTENER
    	 */
    	ForcellaBT.setOnClickListener(forcellaListener);
    	BracciBT.setOnClickListener(bracciListener);
    	SpiraleBT.setOnClickListener(spiraleListener);
    	
    	CalcolaBT.setOnClickListener(calcolaListener);
    	
    	ImpostazioniBT.setOnClickListener(popupImpostazioni);
    	
    	jsonBanner = new JsonBanner(this);
    }
    
    View.OnClickListener visualizzaImpostazioniListener = new View.OnClickListener() 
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
        // The dialog gets the three current values; on save it calls settaTemperatureCustom and
        // then recuperaTemperatureCustom here.
        PopupImpostazioni.newInstance(temperatura_forcella, temperatura_bracci, temperatura_spirale).show(fm, "dialog");
	}
    
//	RECUPERO I DATI CUSTOM DA SHARED PREFERENCES
    public void recuperaTemperatureCustom()
    {
	    SharedPreferences prefs = getSharedPreferences(MY_PREFERENCES, MODE_PRIVATE);
	    temperatura_forcella = prefs.getInt(SP_TEMPERATURA_FORCELLA, getResources().getInteger(R.integer.temperatura_forcella));
	    temperatura_bracci = prefs.getInt(SP_TEMPERATURA_BRACCI, getResources().getInteger(R.integer.temperatura_bracci));
	    temperatura_spirale = prefs.getInt(SP_TEMPERATURA_SPIRALE, getResources().getInteger(R.integer.temperatura_spirale));
	    // Reapplying the current selection pulls a newly saved value into temperatura_selezionata.
	    // For example, editing the second machine while it is selected changes the next
	    // calculation at once.
	    settaMacchinaAttiva(ForcellaBT.isSelected(), BracciBT.isSelected(), SpiraleBT.isSelected());
    }
    
    public void settaTemperatureCustom(int forcella, int bracci, int spirale)
    {
    	
    	
    	// Writes all three values at once, so one dialog save replaces every stored temperature.
    	SharedPreferences prefs = getSharedPreferences(MY_PREFERENCES, MODE_PRIVATE);
	    SharedPreferences.Editor editor = prefs.edit();
	    editor.putInt(SP_TEMPERATURA_FORCELLA,forcella);
	    editor.putInt(SP_TEMPERATURA_BRACCI,bracci);
	    editor.putInt(SP_TEMPERATURA_SPIRALE,spirale);
	    editor.commit();
	    editor.apply();
    }
    
    View.OnClickListener forcellaListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) 
		{
			settaMacchinaAttiva(true, false, false);
		}
	};
	
	View.OnClickListener bracciListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) 
		{
			settaMacchinaAttiva(false, true, false);
		}
	};
	
	View.OnClickListener spiraleListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) 
		{
			settaMacchinaAttiva(false, false, true);
		}
	};
	
	View.OnClickListener popupImpostazioni = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) 
		{
			apriPopupImpostazioni();
		}
	};
    
    /**
     * At most one flag is passed true by every caller; if several were true, the last checked one
     * (spirale, then bracci) would set the selected temperature.
     */
    public void settaMacchinaAttiva(boolean forcella_attiva, boolean bracci_attiva, boolean spirale_attiva)
    {
    	// Each button takes its selected state, then white text and its "over" drawable when
    	// active, or the machine colour and shape drawable when not.
    	ForcellaBT.setSelected(forcella_attiva);
    	BracciBT.setSelected(bracci_attiva);
    	SpiraleBT.setSelected(spirale_attiva);
    	if(forcella_attiva)
    	{
    		temperatura_selezionata = temperatura_forcella;
    		ForcellaBT.setTextColor(getResources().getColor(R.color.bianco));
    		ForcellaBT.setBackgroundResource(R.drawable.forcella_button_over);
    	}
    	else
    	{
    		ForcellaBT.setTextColor(getResources().getColor(R.color.button_macchina));
    		ForcellaBT.setBackgroundResource(R.drawable.shape_button_forcella);
    	}
    	
    	if(bracci_attiva)
    	{
    		temperatura_selezionata = temperatura_bracci;
    		BracciBT.setTextColor(getResources().getColor(R.color.bianco));
    		BracciBT.setBackgroundResource(R.drawable.tuffanti_button_over);
    	}
    	else
    	{
    		BracciBT.setTextColor(getResources().getColor(R.color.button_macchina));
    		BracciBT.setBackgroundResource(R.drawable.shape_button_bracci);
    	}
    	
    	if(spirale_attiva)
    	{
    		temperatura_selezionata = temperatura_spirale;
    		SpiraleBT.setTextColor(getResources().getColor(R.color.bianco));
    		SpiraleBT.setBackgroundResource(R.drawable.spirale_button_over);
    	}
    	else
    	{
    		SpiraleBT.setTextColor(getResources().getColor(R.color.button_macchina));
    		SpiraleBT.setBackgroundResource(R.drawable.shape_button_spirale);
    	}
    }
    
    View.OnClickListener calcolaListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) 
		{
			calcolaDati();
		}
	};
    
    public void calcolaDati()
	{
    	String temp_inserita = TempET.getText().toString();
    	
    	// An empty field, or text that does not parse as a number, opens nothing.
    	if(!temp_inserita.equals(""))
		{
    		try
    		{
    			// Decimal input such as "21.5" is accepted; the machine value used is whichever is
    			// selected when the button is pressed.
    			double temp_final = Double.valueOf(temp_inserita);
    			Intent i = new Intent(this, ActivityRisultato.class);
    			// The result travels as a double extra under ActivityRisultato's key.
    			i.putExtra(ActivityRisultato.KEY_RISULTATO, equazione(temperatura_selezionata, temp_final));
    			// Started for a result so that a reset there can clear this screen through
    			// onActivityResult.
    			startActivityForResult(i, KEY_MAIN_ACTIVITY);
    		}
    		catch (NumberFormatException e)
    		{
    		}
		}
	}
    
    /**
     * Returns max(0, impasto * per_impasto - (2 * ambiente - 1 + macchina)).
     */
    public double equazione(int temperatura_macchina, double temperatura_ambiente)
    {
    	double risultato = 0;
    	
    	// Both factors come from integer resources, so primo is an int product.
    	int temperatura_impasto = getResources().getInteger(R.integer.temperatura_impasto);
    	int per_temperatura_impasto = getResources().getInteger(R.integer.per_temperatura_impasto);
    	
    	int primo = temperatura_impasto * per_temperatura_impasto;
    	// The ambient temperature counts twice, less one. With made-up numbers, a product of 60,
    	// an ambient of 20 and a machine value of 10 give secondo = 19 + 20 + 10 = 49 and a result
    	// of 11; an ambient of 30 gives 69 and the result stays 0.
    	double secondo = (temperatura_ambiente - 1) + temperatura_ambiente + temperatura_macchina;
    	
    	// Zero or negative differences leave the result at 0, so ActivityRisultato never receives
    	// a negative value.
    	if((primo - secondo) > 0)
    		risultato = primo - secondo;
    	
    	return risultato;
    }
    
    public void verificaImmagineRemota()
    {
    	// With wifi false, any connected or connecting Wi-Fi or mobile network is enough.
    	if(isOnline(false, true))
    	{
    		new BackgroundScaricamentoBanner().execute();
    	}
    }
    
    //METODO PER VERIFICARE LO STATO DELLA CONNESSIONE
    public boolean isOnline(boolean wifi, boolean mobile)
	{
		// With wifi true the result is the Wi-Fi state alone; otherwise it is true when either a
		// Wi-Fi or a mobile network is connected or connecting.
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
         * Written at the end of doInBackground and read in onPostExecute on the UI thread.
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
        	// getDisplayLanguage returns the language name in the default locale, so only an
        	// Italian locale selects the Italian URL.
        	if(!Locale.getDefault().getDisplayLanguage().equals("italiano")){
        		banner = jsonBanner.jsonFromServer(getResources().getString(R.string.url_immagine));
        	}
        	else{
        		banner = jsonBanner.jsonFromServer(getResources().getString(R.string.url_immagine_it));
        	}
        	
        	
        	// A null or empty list leaves the field null and the banner unchanged.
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
	        			// Index is between 0 and banner.length - 1.
	        			URL url = new URL(banner[r.nextInt(banner.length)]);
	        			
	        			HttpGet httpRequest = new HttpGet(url.toURI());        
	        			
	        			HttpClient httpclient = new DefaultHttpClient();            
	        			HttpResponse response = httpclient.execute(httpRequest); 
	        			HttpEntity entity = response.getEntity();  
	        			
	        			BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);
	        			InputStream instream = bufHttpEntity.getContent();  
	        			
	        			// decodeStream returns null for bytes that are not an image.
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
        		
        		// A caught exception leaves the local null, so onPostExecute changes nothing.
        		this.bitmap = bitmap;
        	}
        	
            return null;
        }

        protected void onPostExecute(Void result) 
        {
            // Only a decoded image replaces the banner.
            if(bitmap != null)
            {
            	ActivityBanner.setImageBitmap(bitmap);
            }
            
            super.onPostExecute(result);
        }
    }

}
