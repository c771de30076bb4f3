package com.calvevel.messagescheduler;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.method.LinkMovementMethod;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvevel.messagescheduler.premium.R;

public class About extends AppCompatActivity
{	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		
		TextView aboutAppVersion = (TextView) findViewById(R.id.textView_aboutAppVersion);
		aboutAppVersion.setText(getString(R.string.app_version));
		aboutAppVersion.append(" ");
		// Shows the label, a space and the version, e.g. label + " V1.3".
		aboutAppVersion.append("V1.3");

		
		// Edition 1 swaps in the premium logo. Every other edition keeps the layout's image.
		if (Main.flavor==1)
		{
			ImageView img = (ImageView) this.findViewById(R.id.textView_aboutAppLogo);
			img.setImageResource(R.drawable.ic_msg_sender_premium);
		}
		
		TextView tv = (TextView) this.findViewById(R.id.textView_aboutAppCopyRights);
	    tv.setMovementMethod(LinkMovementMethod.getInstance());
	}	
	 @Override
	 public void onResume() 
	 {
	     super.onResume();
	 }
	 @Override
     public void onActivityResult(int requestCode, int resultCode, Intent data) 
	 {
	      super.onActivityResult(requestCode, resultCode, data);
	 }
}
