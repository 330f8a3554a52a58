/*
 * Dialog for editing the three stored machine temperatures, opened by both activities. newInstance
 * stores the values in static fields, which onCreateView writes into three text fields. Those
 * fields are shared by every instance, so the dialog shows whatever was passed last. The save
 * button parses the three fields as integers and hands them to the host activity's
 * settaTemperatureCustom. It then calls the host's recuperaTemperatureCustom so the host reloads
 * them, and closes the dialog.
 */
package com.selrito;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

public class PopupImpostazioni extends DialogFragment
{

	public static PopupImpostazioni newInstance(int forcella, int bracci, int spirale) 
    {
		PopupImpostazioni f = new PopupImpostazioni();
        // Static fields rather than arguments, so a recreated dialog shows the last values given
        // to any instance.
        temperatura_forcella = forcella;
        temperatura_bracci = bracci;
        temperatura_spirale = spirale;
		return f;
    }
	
	private static int temperatura_forcella		=		0;
	private static int temperatura_bracci			=		0;
	private static int temperatura_spirale			=		0;
	
	@Override
    public void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default theme for the normal style.
        setStyle(DialogFragment.STYLE_NORMAL, 0);
    }
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
        View v = inflater.inflate(R.layout.custom_popup_impostazioni, container, false);
        
        // The title is removed and the background made transparent so only the inflated layout is
        // visible; the keyboard starts hidden.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        
        final Button siBT = (Button) v.findViewById(R.id.SalvaBT);
        final EditText ForcellaET = (EditText) v.findViewById(R.id.ForcellaET);
        final EditText BracciET = (EditText) v.findViewById(R.id.BracciET);
        final EditText SpiraleET = (EditText) v.findViewById(R.id.SpiraleET);
        
        ForcellaET.setText(String.valueOf(temperatura_forcella));
        BracciET.setText(String.valueOf(temperatura_bracci));
        SpiraleET.setText(String.valueOf(temperatura_spirale));
        

        siBT.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View arg0) 
            {
            	// Saving requires all three fields filled with integers; otherwise nothing is
            	// saved and the dialog stays open.
            	if(!ForcellaET.getText().toString().equals("") && !BracciET.getText().toString().equals("") && !SpiraleET.getText().toString().equals(""))
            	{
            		try
            		{
            			// Integer.valueOf runs while the arguments are built, so a value such as
            			// "12.5" throws before anything is written. With a host of another type
            			// nothing is saved, but the dialog still closes.
            			if (PopupImpostazioni.this.getActivity() instanceof MainActivity) 
            			{
            				((MainActivity) PopupImpostazioni.this.getActivity()).settaTemperatureCustom(Integer.valueOf(ForcellaET.getText().toString()),Integer.valueOf(BracciET.getText().toString()),Integer.valueOf(SpiraleET.getText().toString()));
            				((MainActivity) PopupImpostazioni.this.getActivity()).recuperaTemperatureCustom();
            			} 
            			else if (PopupImpostazioni.this.getActivity() instanceof ActivityRisultato)
            			{
            				((ActivityRisultato) PopupImpostazioni.this.getActivity()).settaTemperatureCustom(Integer.valueOf(ForcellaET.getText().toString()),Integer.valueOf(BracciET.getText().toString()),Integer.valueOf(SpiraleET.getText().toString()));
            				((ActivityRisultato) PopupImpostazioni.this.getActivity()).recuperaTemperatureCustom();
            			}
            			
            			PopupImpostazioni.this.dismiss();
            		}
            		catch (NumberFormatException e)
            		{
            		}
            	}
            	
            }
        });
        return v;
    }
}
