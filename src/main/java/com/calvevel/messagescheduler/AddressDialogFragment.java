package com.calvevel.messagescheduler;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calvevel.messagescheduler.premium.R;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class AddressDialogFragment extends DialogFragment {
	EditText addressField;
	TextView checkStatusView;
	List<Address> addresses=null;
	Address address=null;
	Location location=new Location("ADDRESS");
	/**
	 * Upper bound on geocoding attempts per GeocodeTask run. It is static, so all instances share
	 * it.
	 */
	static int maxAttempts=5;
	/**
	 * Counts the attempts of the running check. It is reset to 0 only when a run ends without
	 * being cancelled.
	 */
	int attempt=0;
	String statusText ="";
	/**
	 * When set, the retry loop stops before its next attempt, and attempt and the status text are
	 * left as they were.
	 */
	boolean cancelled=false;
	Context context;
	Dialog dialog;
	private Runnable statusUpdater =new UpdateTextRunnable(this);
	Button okButton;



	//Runnable usen on UI thread to update status text according the check
	private void postStatusUpdate()
	{
		// GeocodeTask calls this from its background thread, so the runnable is posted to the UI
		// thread, where views may be changed.
		getActivity().runOnUiThread(new LocationResultRunnable(this));
	}

	@Override
	public void onResume() {
		super.onResume();
	        int dialogWidth,dialogHeight;
			dialogWidth=getResources().getDimensionPixelSize(R.dimen.dialog_width);
			dialogHeight=getResources().getDimensionPixelSize(R.dimen.dialog_height_very_small);
		// The dialog window gets a fixed pixel size from dimension resources.
		getDialog().getWindow().setLayout(dialogWidth, dialogHeight);

    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
						 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_address, container);
		getDialog().setTitle(getResources().getString(R.string.txt_trigger_distance));
		dialog=getDialog();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);


		context=getContext();
		addressField = (EditText) view.findViewById(R.id.editText_address);
		checkStatusView=(TextView)view.findViewById(R.id.textView_checkAddress);
		// The field is prefilled from the "address" string entry.
		String s=getArguments().getString("address");
		addressField.setText(s);
		okButton=(Button)view.findViewById(R.id.button_ok);
		okButton.setOnClickListener(new GeocodeClickListener(this));
		Button koButton = (Button) view.findViewById(R.id.button_ko);
		koButton.setOnClickListener(new AddressCancelClickListener(this));
		addressField.setOnFocusChangeListener(new SoftInputFocusListener(this));	//show keyboard when the text field for is focused
	
		return view;
	}
		
    @Override
		public void onActivityResult(int requestCode, int resultCode, Intent data)
		{

		}

	/**
	 * Returns 1 and stores the first match in address and location. Returns -1 when the lookup
	 * throws IOException or finds nothing.
	 */
	int geocodeAddress(String addressText)
	{
		Geocoder geoCoder = new Geocoder(getContext(), Locale.getDefault());
		try {
			// At most one result is requested, so only the best match is kept.
			addresses = geoCoder.getFromLocationName(addressText, 1);

		} catch (IOException e)			//no network connection or something else
		{
			return -1;
		}
		if (addresses.size()>0)
		{
			address=addresses.get(0);
			location.setLongitude(address.getLongitude());
			location.setLatitude(address.getLatitude());
			return 1;
		}else return -1;
	}
	
	class GeocodeTask extends AsyncTask<String,Void,String> {			//check if the address exists
		@Override
		protected String doInBackground(String... params)
		{
			
			int result=0;
			do {
				// The loop stops on success, after maxAttempts tries, or on cancel. With
				// maxAttempts 5 and no match, it runs 5 lookups.
				if(result==1||attempt>=maxAttempts||cancelled==true) break;			//avoid checking longer than 5 times (or whatever is the max limit) or if the result is found
				attempt++;
				statusText =String.format(getResources().getString(R.string.info_checking_address),attempt);			//show number of attempt in the result mesage
				getActivity().runOnUiThread(statusUpdater);				//loading message		
				result= geocodeAddress(params[0]);			//geocode the address in the argument and store the result in result variable
				// The 600 ms wait also follows the successful attempt, so 5 failed attempts take
				// at least 3 s plus lookup time.
				android.os.SystemClock.sleep(600);			//wait some time before trying again
			
			} while (true);				//we will use break statements to end the loop
			if(cancelled==false)
			{
				if (result!=1)			//no result within the maximum number of checks
				{
					statusText =getResources().getString(R.string.info_address_not_found);
					getActivity().runOnUiThread(statusUpdater);
				}
				else						//address found
					postStatusUpdate();		//update the UI with location fix message
				attempt=0;
			}
			return "Executed";
		}
		@Override
		protected void onPostExecute(String result){
			
			
		}
		@Override
		protected void onPreExecute(){
			
		}
		@Override
		protected void onProgressUpdate(Void... values){
			
		}

	}

	@Override
	public void onDismiss(DialogInterface dialog)
	{
		super.onDismiss(dialog);
	}
}
