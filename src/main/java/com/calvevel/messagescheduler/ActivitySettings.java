/*
 * Hosts the settings screen as three tabs (general, tags and mail) and saves them together.
 * setupPager creates the fragments and the adapter, and onCreate then binds the tab strip to the
 * pager. The apply action calls saveAll, which writes each fragment's values, persists
 * AppSettings, notifies its listener and closes the screen. Cancel closes without saving.
 */
package com.calvevel.messagescheduler;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;

import com.calvevel.messagescheduler.premium.R;

public class ActivitySettings extends AppCompatActivity
{
	TabLayout tabLayout;
	TabPagerAdapter pagerAdapter;
	private ViewPager viewPager;
	GeneralSettingsFragment generalFragment;
	MailSettingsFragment mailFragment;
	TagSettingsFragment tagsFragment;

	private void setupPager(ViewPager viewPager)
	{	
		pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
		generalFragment = new GeneralSettingsFragment();
		mailFragment = new MailSettingsFragment();
		tagsFragment = new TagSettingsFragment();
		// Tabs appear in the order general, tags, mail. The fragment fields are set only here, so
		// saveAll relies on setupPager having run.
		pagerAdapter.addFragment(generalFragment, getResources().getString(R.string.tab_gnl_settings));
		pagerAdapter.addFragment(tagsFragment, getResources().getString(R.string.tab_tag_settings));
		pagerAdapter.addFragment(mailFragment, getResources().getString(R.string.tab_mail_settings));
		viewPager.setAdapter(pagerAdapter);
	}
	/**
	 * Saves all settings tabs when the general settings are valid
	 */
	private boolean saveAll()
	{
		// An invalid geofence margin blocks saving on every tab. The screen also stays open,
		// because the apply handler only finishes when this returns true.
		if (generalFragment.validateGeofenceMargin())
		{
			generalFragment.saveSettings();
			mailFragment.saveSettings();
			tagsFragment.saveTags();
			
			// The fragments write into AppSettings first; only after that is it persisted and the
			// listener told.
			AppSettings.saveSettings(this);
			AppSettings.notifyListener();
			return true;
		}
		return false;
			
	}
    
	@Override
    protected void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        tabLayout = (TabLayout) findViewById(R.id.tabs);        
        viewPager = (ViewPager) findViewById(R.id.pager);
        setupPager (viewPager);
        tabLayout.setupWithViewPager(viewPager);
        
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // Keeps the soft keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) 
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_settings, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) 
    {
        int id = item.getItemId();
        // The settings item is consumed without any action.
        if (id == R.id.action_settings) 
        {
            return true;
        }
        switch (item.getItemId()) 
        {       
	        case R.id.menu_cancel:
	        	this.finish();
				return true;
			case R.id.menu_apply:
				if (this.saveAll())	this.finish();
				return true;

			default:
				return super.onOptionsItemSelected(item);
        }     
    }
    @Override
    public void onResume() 
    {
        super.onResume();
    }
}
