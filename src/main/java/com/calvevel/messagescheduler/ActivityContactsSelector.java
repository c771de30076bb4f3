/*
 * Lets the user pick message recipients across three tabs (phone contacts, bookmarks and groups)
 * and returns them to the caller. onCreate loads bookmarks and clears their flags. Once
 * READ_CONTACTS is granted, or on API levels below 23, it builds the pager and marks the contacts
 * passed in the SELECTION extra. On denial the pager is built without the permission and the
 * loading spinner stops. The action bar shows a spinning loading item until loadingStopped is set,
 * and only after that offers apply and cancel. Apply collects selected phone contacts, selected
 * bookmarks and members of selected groups into the "Selected contacts" extra.
 */
package com.calvevel.messagescheduler;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.calvevel.messagescheduler.premium.R;

import java.util.ArrayList;

public class ActivityContactsSelector extends AppCompatActivity
{
    private ViewPager viewPager;    
    TabLayout tabLayout;    
    /**
     * Static, so every instance of this activity shares the adapter built by the latest setupPager
     * call.
     */
    private static TabPagerAdapter pagerAdapter;
  
	PhoneContactsFragment contactsFragment;
	BookmarksFragment favoritesFragment;
	PhoneGroupsFragment groupsFragment;
	
	ImageView loadingIcon;
	ArrayList<ArrayList> groups = new ArrayList<ArrayList>();
	
	/**
	 * True once the contacts permission was denied or the letter loads have arrived, which stops
	 * the loading animation
	 */
	boolean loadingStopped = false;
	
	/**
	 * Holds the launching intent, read for its SELECTION extra once the pager exists.
	 */
	Intent i;
	
	int loadedCount = 0;
	private String whatsappType = "whatsapp";
	private String phoneType = "vnd.sec.contact.phone";

	/**
	 * Each fragment receives the permission result. A denial also sets loadingStopped and
	 * rebuilds the menu so the loading spinner stops. Tabs show icons only, in the order contacts,
	 * bookmarks, groups.
	 */
	private void setupPager(ViewPager viewPager, boolean permissionGranted) 
	{
		if (!permissionGranted)
		{
			loadingStopped = true;
			this.invalidateOptionsMenu();
		}
		
		// The contacts and groups fragments share this bundle under the key ContactsPermission;
		// the bookmarks fragment gets no arguments.
		Bundle contactArgs = new Bundle();
        contactArgs.putBoolean("ContactsPermission", permissionGranted);
        
		contactsFragment = new PhoneContactsFragment();
		contactsFragment.setArguments(contactArgs);
		favoritesFragment = new BookmarksFragment();
		groupsFragment = new PhoneGroupsFragment();
		groupsFragment.setArguments(contactArgs);
		    
        // Each call builds a new adapter and fragments, replacing any earlier ones, so the fields
        // always point at the tabs currently shown.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragmentWithIcon (contactsFragment, "", ContextCompat.getDrawable(this, R.drawable.ic_contacts_white_48dp));
        pagerAdapter.addFragmentWithIcon (favoritesFragment, "", ContextCompat.getDrawable(this, R.drawable.ic_star_white_48dp));
        pagerAdapter.addFragmentWithIcon (groupsFragment, "", ContextCompat.getDrawable(this, R.drawable.ic_group_white_48dp));            
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(this.viewPager);
	}
	
	/**
	 * Applies an incoming selection. Phone-directory entries go straight into
	 * contactsFragment.selectedContacts. Bookmark entries are matched against
	 * BookmarkStore.bookmarks by equal name and email, and the first match gets its selected flag
	 * set. Entries of any other type are ignored.
	 */
	public void markSelected(ArrayList<Contact> values)
	{
		Contact c2;
		for (Contact c : values)
		{
			if (c.type.equals(Contact.ContactType.phoneDirectory.toString()))
			{
				contactsFragment.selectedContacts.add(c);
			}
			else if (c.type.equals(Contact.ContactType.bookmark.toString()))
			{
				for (int j = 0; j < BookmarkStore.bookmarks.size(); j++)
				{
					c2 = BookmarkStore.bookmarks.get(j);
					if (c2.name.equals(c.name))
					{
						if (c2.name.equals(c.name))
						{
							if (c2.email.equals(c.email))
							{
								c2.selected = true;
								break;
							}
						}
					}
				}
			}
		}
	}
	/**
	 * Collects the selected phone contacts and returns their count
	 */
	public int countSelected()
	{
		// Rebuilds selectedContacts from the section lists, dropping whatever markSelected added.
		contactsFragment.selectedContacts.clear();
		int count = 0;
		Contact c;
		// Walks every section list. For example, sections with 3 and 1 selected contacts give a
		// count of 4 and leave those 4 in selectedContacts.
		for (int j=0; j < contactsFragment.sections.size(); j++)
		{
			ContactListFragment listItem = contactsFragment.sections.get(j);
			
			if (listItem.contacts.size() > 0)
			{				
				for(int i = 0; i < listItem.contacts.size(); i++)
				{
					c = listItem.contacts.get(i);
					if (c.selected)
					{
						contactsFragment.selectedContacts.add(c);
						count++;
					}
				}				
			}
		}
		return count;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// The static listener is pointed at this instance before any fragment is created.
		PhoneContactsFragment.setLoadedListener(new ContactsSelectorCallback (this));
		setContentView(R.layout.activity_contact_selector);
		tabLayout = (TabLayout) findViewById(R.id.tabsCategories);
    	viewPager = (ViewPager) findViewById(R.id.pager);
    	// Clears earlier bookmark flags so that only the incoming selection is marked; the bookmarks
    	// are loaded first, so that markSelected finds them in a new process.
    	BookmarkStore.loadBookmarks(this);
    	BookmarkStore.clearSelections(this);	
    	getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    	
    	// From API 23 on, contacts access is a runtime permission. When it is not yet granted, the
    	// pager is built later in onRequestPermissionsResult under request code 100.
    	if (Build.VERSION.SDK_INT >= 23)
		{
            if (checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) 
            {
                requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 100);
            }
            else
            {	    	
		    	setupPager(viewPager, true);
				i = getIntent();
				if(i != null)
				{
					// Cleared before the SELECTION extra is applied, so only the entries passed in
					// start out selected.
					contactsFragment.selectedContacts.clear();
					ArrayList<Contact> values = i.getParcelableArrayListExtra("SELECTION");
					if (values != null) markSelected(values);
				}
            }      
		}
		else
		{	    	
	    	// Below API 23 the permission is granted at install time, so the pager is built right
	    	// away.
	    	setupPager(viewPager, true);
			i = getIntent();
			if(i != null)
			{
				contactsFragment.selectedContacts.clear();
				ArrayList<Contact> values = i.getParcelableArrayListExtra("SELECTION");
				if (values != null) markSelected(values);
			}
		} 
		
		// In flavor 0 the bottom margin of the pager is replaced by the ads dimension, while the
		// other three margins are kept.
		if (Main.flavor == 0)
		{

			ViewGroup.MarginLayoutParams vGroupParams = (ViewGroup.MarginLayoutParams) viewPager.getLayoutParams();
				
			int left = vGroupParams.leftMargin;
			int top = vGroupParams.topMargin;
			int right = vGroupParams.rightMargin;
			int bottom = getResources().getDimensionPixelSize(R.dimen.bottom_margin_for_ads);
							
			vGroupParams.setMargins(left, top, right, bottom);
			viewPager.setLayoutParams(vGroupParams);
		}
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) 
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_contact_selector, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) 
    {
        switch (item.getItemId()) 
        {
        case R.id.menu_cancel:
			// back button
        	this.finish();
			return true;
		case R.id.menu_apply:
			Intent returnIntent = new Intent();
			
			// The data URI carries a readable count, such as "5 contacts selected". countSelected
			// also rebuilds contactsFragment.selectedContacts before that list is copied below.
			returnIntent.setData(Uri.parse(countSelected() + " contacts selected"));
			ArrayList <Contact> selected = new ArrayList<Contact>();
			selected.addAll(contactsFragment.selectedContacts);
			
			for (Contact c : BookmarkStore.bookmarks)
			{
				if (c.selected) selected.add(c);
			}
			
			// Lists are appended in the order phone contacts, bookmarks, group members, and
			// repeated contacts are not removed.
			for (ContactGroup c : groupsFragment.groups)
			{
				if (c.selected) selected.addAll(c.contacts) ;
			}
			
			returnIntent.putParcelableArrayListExtra("Selected contacts", selected);
			
			this.setResult(RESULT_OK, returnIntent);                
            finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch (requestCode)
		{
        case 100: 
        	// An empty grantResults array, as when the request is interrupted, is treated as a
        	// denial.
        	if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
			{
            	setupPager(viewPager, true);
				i = getIntent();
				if(i != null)
				{
					contactsFragment.selectedContacts.clear();
					ArrayList<Contact> values = i.getParcelableArrayListExtra("SELECTION");
					if (values != null) markSelected(values);
				}
			}
			else
			{
				// The tabs are still built; the fragments receive false, and setupPager stops the
				// spinner.
				setupPager(viewPager, false);
			}
			break;
		}
    }	
    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
    	// Runs again after each invalidateOptionsMenu. While loading, a fresh rotating image
    	// becomes the action view and apply and cancel are removed, so the user cannot leave
    	// through the menu until loading ends.
    	if (loadingStopped)
    	{
    		// The null check covers a stop that comes before the menu was ever prepared in its
    		// loading state.
    		if (loadingIcon != null)
    		{
    			loadingIcon.clearAnimation();    			
    			
    		}
    		menu.removeItem(R.id.menu_loading);    		
    		
    	}
    	else
    	{
    		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        	loadingIcon = (ImageView) inflater.inflate(R.layout.image_loading , null);
        	Animation rotation = AnimationUtils.loadAnimation(this, R.anim.rotate_loading);
        	rotation.setRepeatCount(Animation.INFINITE);
        	loadingIcon.startAnimation(rotation);
        	menu.findItem(R.id.menu_loading).setActionView (loadingIcon);
        	menu.removeItem(R.id.menu_apply);
        	menu.removeItem(R.id.menu_cancel);        	
    	}
    	return true;
    }  
    @Override
    public void onResume() 
    {
        super.onResume();
    }
}
