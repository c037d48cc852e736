/*
 * Hosts a pager of thirteen device-information pages and keeps each page's string list in
 * pageData. Pages read it through getPageData and receive updates after registering with
 * addPageListener and removePageListener. onCreate seeds every slot with a dash placeholder, then
 * starts a background thread that loads slots 1, 2 and 4 to 12 from DeviceReport one at a time,
 * pushing each to its listener, before posting the summary page and a swipe hint to the UI thread.
 * A GpuInfoView overlay reports through updateHandler, which fills the GPU and summary pages.
 * Between onResume and onPause an InfoSampler posts to uptimeHandler, which refreshes the
 * time-varying pages.
 */
package com.miladex.systeminfo.activities;

import app.deviceinfo.DeviceReport;
import app.deviceinfo.InfoSampler;
import app.deviceinfo.InfoUpdateListener;
import app.deviceinfo.RateDialog;
import app.deviceinfo.SysInfoHelper;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import app.info.ui.GpuInfoView;
import app.info.ui.InfoPagerAdapter;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.miladex.systeminfo.R;
import com.miladex.systeminfo.views.materialshowcaseview.ShowcaseView;

import java.util.ArrayList;
import java.util.Locale;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener
{
    /**
     * Static, so the last reported uptime belongs to the class rather than to one activity
     * instance. It is null until the sampler first reports in this process, and the loading thread
     * passes whatever value it holds at that moment.
     */
    private static String uptime;
    private ShowcaseView showcaseView;
	private ActionBarDrawerToggle drawerToggle;
	private NavigationView navigationView;
	// One entry per pager page
	private ArrayList<ArrayList<String>> pageData = new ArrayList<ArrayList<String>>()
	{
		{
			// Thirteen null slots fix the list's size, so set(i, ...) is valid for indexes 0 to
			// 12. onCreate replaces every null with defaultData before the adapter is attached.
			add(null);
			add(null);
			add(null);
			add(null);
            add(null);
            add(null);
            add(null);
            add(null);
            add(null);
            add(null);
			add(null);
			add(null);
            add(null);
		}
	};
	/**
	 * Single-element lists filled in onCreate, one holding a dash and one holding the error text.
	 * One instance is shared by every slot without data or whose load threw, so changing its
	 * contents would change every page that shows it.
	 */
	private ArrayList<String> defaultData = new ArrayList<String>();
	private ArrayList<String> errorData = new ArrayList<String>();
	private FirebaseAnalytics analytics;
	private ViewPager viewPager;
	private InfoPagerAdapter pagerAdapter;
	/**
	 * Maps a page index to that page's InfoUpdateListener. The array is a raw SparseArray, so
	 * updatePage casts each value as it reads it.
	 */
	private SparseArray pageListeners;
	/**
	 * Replaced by each startSampling call; stopSampling only flags the most recent sampler.
	 */
	private InfoSampler infoSampler;
	/**
	 * Built with no Looper, so it binds to the thread that creates the activity, the UI thread. It
	 * receives the message sent by the GPU overlay created in onCreate.
	 */
	private Handler updateHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            try
            {
                ((ViewGroup)getWindow().getDecorView().getRootView()).removeView(overlayView);
                // Page 3 is never loaded by the background thread, so this preference read,
                // falling back to a dash, is its only source in this activity. Page 0's summary is
                // rebuilt right after it.
                pageData.set(3, SysInfoHelper.getStringListPreference(MainActivity.this, "PERSIST_GPU_FULL_INFO", getString(R.string.empty_dash)));
                pageData.set(0, DeviceReport.getSummaryInfo(MainActivity.this));
                updatePage(0, pageData.get(0));
                updatePage(3, pageData.get(3));
            }

            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    };
    /**
     * Handles each message from the sampler on the UI thread. The message's data carries the
     * uptime string, and "0" is used when the key is absent.
     */
    private Handler uptimeHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);

            uptime = msg.getData().getString("uptime", "0");
            // Only the pages that change over time are rebuilt on each tick: software info with
            // the new uptime, CPU frequencies, memory, temperatures and battery (slots 1, 2, 7, 10
            // and 11).
            pageData.set(1, DeviceReport.getSoftwareInfo(MainActivity.this, uptime));
            pageData.set(2, DeviceReport.getCpuFrequencies(MainActivity.this));
            pageData.set(7, DeviceReport.getMemoryInfo(MainActivity.this));
            pageData.set(10, DeviceReport.getTemperatures(MainActivity.this));
            pageData.set(11, DeviceReport.getBatteryInfo(MainActivity.this));

            updatePage(1, pageData.get(1));
            updatePage(2, pageData.get(2));
            updatePage(7, pageData.get(7));
            updatePage(10, pageData.get(10));
            updatePage(11, pageData.get(11));
        }
    };
	/**
	 * Made visible before the loading thread starts and hidden by the thread's last UI-thread
	 * post.
	 */
	private ProgressBar progressBar;
	/**
	 * Attached to the window's root view in onCreate and removed by updateHandler once the overlay
	 * has reported.
	 */
	private GpuInfoView overlayView;
	/**
	 * English titles are used only for analytics names, so events carry the same names whatever
	 * the device language. pageTitles, in the device language, go to the pager adapter. Both
	 * arrays are indexed by pager position.
	 */
	private String[] englishPageTitles;
	private String[] pageTitles;

    /**
     * Pages with no registered listener are skipped; their latest data still sits in pageData for
     * getPageData. The loading thread calls this while pages register on the UI thread, so the
     * three methods on pageListeners share the activity's lock.
     */
    private synchronized void updatePage(int i, ArrayList<String> data)
    {
        InfoUpdateListener listener = (InfoUpdateListener)pageListeners.get(i);

        if(listener != null)
        {
            listener.updateList(data);
        }
    }

    @Override
	public boolean onNavigationItemSelected(MenuItem item)
	{
	    // Same routing as the other drawer screens, with nav_info_category as this screen's own
	    // id.
	    return SysInfoHelper.handleNavigation(R.id.nav_info_category, item.getItemId(), MainActivity.this, analytics);
	}

	/**
	 * Keyed by the listener's own page index, so a second listener for the same page replaces the
	 * first.
	 */
	public synchronized void addPageListener(InfoUpdateListener listener)
    {
        pageListeners.put(listener.getPageIndex(), listener);
    }

    /**
     * Not synchronized. Returns the shared placeholder list until that page has loaded, and i must
     * lie in 0 to 12.
     */
    public ArrayList<String> getPageData(int i)
    {
        return pageData.get(i);
    }

    /**
     * Removes by page index, so it drops whichever listener currently holds that slot, even if it
     * is not this one.
     */
    public synchronized void removePageListener(InfoUpdateListener listener)
    {
        pageListeners.remove(listener.getPageIndex());
    }

    /**
     * Each call creates and starts a new sampler that posts to the given handler; onResume passes
     * uptimeHandler.
     */
    public void startSampling(Handler handler)
    {
        infoSampler = new InfoSampler(handler);
        infoSampler.start();
    }

    public void stopSampling()
    {
        // Only flags the sampler and does not wait for its thread, so a message sent just before
        // this call can still reach uptimeHandler after onPause.
        infoSampler.setRunning(false);
    }

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed()
	{
		DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);

		// Back closes the drawer first, then dismisses a visible showcase hint, and only then
		// leaves the activity.
		if(drawerLayout.isDrawerOpen(GravityCompat.START))
		{
			drawerLayout.closeDrawer(GravityCompat.START);
		}

		else if(showcaseView != null && showcaseView.isShowing())
		{
			showcaseView.hide();
		}

		else
		{
			super.onBackPressed();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
        // The theme must precede super.onCreate and setContentView; the stored radio id defaults
        // to green, and an unknown id keeps the manifest theme.
        switch(getSharedPreferences("SETTINGS", Context.MODE_PRIVATE).getInt("themeRadioButton", R.id.theme_radio_button_green))
        {
            case R.id.theme_radio_button_green:
                setTheme(R.style.AppTheme);
                break;

            case R.id.theme_radio_button_white:
                setTheme(R.style.AppThemeLight);
                break;

            case R.id.theme_radio_button_red:
                setTheme(R.style.AppThemeGrey);
                break;

            case R.id.theme_radio_button_blue:
                setTheme(R.style.AppThemeBlue);
                break;
        }

		super.onCreate(savedInstanceState);
		analytics = FirebaseAnalytics.getInstance(this);

		// With the EXIT extra this instance builds no UI. The rest of onCreate is skipped.
		if(getIntent().getBooleanExtra("EXIT", false))
        {
            // Restart the app from its launch activity
            finish();

            // getLaunchIntentForPackage resolves the launcher entry of this package. CLEAR_TOP
            // removes any activities above it when it already exists in the task.
            Intent intent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());

            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

        else
        {
            setContentView(R.layout.activity_main);
            progressBar = findViewById(R.id.progress_bar);
            // Created before the adapter is attached, so pages that register during creation find
            // the array in place.
            pageListeners = new SparseArray();
            defaultData.add(getString(R.string.empty_dash));
            errorData.add(getString(R.string.error));

            // Every slot starts as the shared dash list, so a page shown before its load finishes
            // displays a dash.
            for(int i=0; i<pageData.size(); i++)
            {
                pageData.set(i, defaultData);
            }

            DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
            navigationView = findViewById(R.id.nv);
            pageTitles = getResources().getStringArray(R.array.pager_titles_array);
            // English copy of the same title array, used below for analytics.
            englishPageTitles = SysInfoHelper.getLocalizedStringArray(new Locale("en"), R.array.pager_titles_array, this);
            pagerAdapter = new InfoPagerAdapter(getSupportFragmentManager(), pageTitles);
            viewPager = findViewById(R.id.viewpager);
            viewPager.setAdapter(pagerAdapter);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
            {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
                {
                }

                @Override
                public void onPageScrollStateChanged(int state)
                {
                }

                @Override
                public void onPageSelected(int position)
                {
                    // Each page change logs the English title as a select-content event and sets
                    // it as the current screen name.
                    Log.d("XXXX", "ViewPager page: "+englishPageTitles[position]);

                    if(analytics != null)
                    {
                        Bundle bundle = new Bundle();
                        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, englishPageTitles[position]);
                        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "spec page");
                        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                        analytics.setCurrentScreen(MainActivity.this, englishPageTitles[position], null);
                    }
                }
            });


            navigationView.setNavigationItemSelectedListener(this);
            String version = "1.4.23";
            TextView navigationMenuButton = navigationView.getHeaderView(0).findViewById(R.id.button_navigation_menu);
            navigationMenuButton.setText(navigationMenuButton.getText()+" "+version);
            drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawerToggle.syncState();
            drawerLayout.addDrawerListener(drawerToggle);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle(R.string.app_name_short);
            // Removed again by updateHandler once it has reported back
            overlayView = new GpuInfoView(this, updateHandler);
            ((ViewGroup)getWindow().getDecorView().getRootView()).addView(overlayView);
            // The bar stays visible until the loading thread's final UI-thread post hides it.
            progressBar.setVisibility(View.VISIBLE);

            // Load every page in the background, each one is refreshed as soon as its data is ready
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    // Slot 0 is reset to the placeholder here. The summary is built last, on the
                    // UI thread, after the other pages.
                    pageData.set(0, defaultData);

                    // Each page follows one pattern: a failed load stores errorData, and finally
                    // pushes whatever the slot then holds. A page therefore shows its data or the
                    // error text, and one failure does not stop the loads after it.
                    try
                    {
                        // uptime can still be null here if the sampler has not reported yet; the
                        // next uptimeHandler tick rebuilds this page with a value.
                        pageData.set(1, DeviceReport.getSoftwareInfo(MainActivity.this, uptime));
                    }

                    catch(Exception e)
                    {
                        e.printStackTrace();
                        pageData.set(1, errorData);
                    }

                    finally
                    {
                        updatePage(1, pageData.get(1));
                    }

                    try
                    {
                        pageData.set(2, DeviceReport.getCpuFrequencies(MainActivity.this));
                    }

                    catch(Exception e)
                    {
                        e.printStackTrace();
                        pageData.set(2, errorData);
                    }

                    finally
                    {
                        updatePage(2, pageData.get(2));
                    }

                    try
                    {
                        pageData.set(4, DeviceReport.getCpuInfo(MainActivity.this));
                    }

                    catch(Exception e)
                    {
                        e.printStackTrace();
                        pageData.set(4, errorData);
                    }

                    finally
                    {
                        updatePage(4, pageData.get(4));
                    }

                    try
                    {
                        pageData.set(5, DeviceReport.getBluetoothInfo(MainActivity.this));
                    }

                    catch(Exception e)
                    {
                        e.printStackTrace();
                        pageData.set(5, errorData);
                    }

                    finally
                    {
                        updatePage(5, pageData.get(5));
                    }

                    try
                    {
                        pageData.set(6, DeviceReport.getMediaInfo(MainActivity.this));
                    }

                    catch(Exception e)
                    {
                        e.printStackTrace();
                        pageData.set(6, errorData);
                    }

                    finally
                    {
                        updatePage(6, pageData.get(6));
                    }

                    try
                    {
                        pageData.set(7, DeviceReport.getMemoryInfo(MainActivity.this));
                    }

                    catch(Exception e)
                    {
                        e.printStackTrace();
                        pageData.set(7, errorData);
                    }

                    finally
                    {
                        updatePage(7, pageData.get(7));
                    }

                    try
                    {
                        pageData.set(8, DeviceReport.getDisplayInfo(MainActivity.this));
                    }

                    catch(Exception e)
                    {
                        e.printStackTrace();
                        pageData.set(8, errorData);
                    }

                    finally
                    {
                        updatePage(8, pageData.get(8));
                    }

                    try
                    {
                        pageData.set(9, DeviceReport.getCamerasInfo(MainActivity.this));
                    }

                    catch(Exception e)
                    {
                        e.printStackTrace();
                        pageData.set(9, errorData);
                    }

                    finally
                    {
                        updatePage(9, pageData.get(9));
                    }

                    try
                    {
                        pageData.set(10, DeviceReport.getTemperatures(MainActivity.this));
                    }

                    catch(Exception e)
                    {
                        e.printStackTrace();
                        pageData.set(10, errorData);
                    }

                    finally
                    {
                        updatePage(10, pageData.get(10));
                    }

                    try
                    {
                        pageData.set(11, DeviceReport.getBatteryInfo(MainActivity.this));
                    }

                    catch(Exception e)
                    {
                        e.printStackTrace();
                        pageData.set(11, errorData);
                    }

                    finally
                    {
                        updatePage(11, pageData.get(11));
                    }

                    try
                    {
                        pageData.set(12, DeviceReport.getSensorsInfo(MainActivity.this));
                    }

                    catch(Exception e)
                    {
                        e.printStackTrace();
                        pageData.set(12, errorData);
                    }

                    finally
                    {
                        updatePage(12, pageData.get(12));
                    }

                    // The summary is built on the UI thread once every other page is loaded. The
                    // rate dialog and the analytics event for page 0 are sent with it, because
                    // ViewPager does not call onPageSelected for the page shown at start.
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            pageData.set(0, DeviceReport.getSummaryInfo(MainActivity.this));
                            updatePage(0, pageData.get(0));
                            RateDialog.onAppLaunch(MainActivity.this);

                            if(analytics != null)
                            {
                                Bundle bundle = new Bundle();
                                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, englishPageTitles[0]);
                                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "spec page");
                                analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                                analytics.setCurrentScreen(MainActivity.this, englishPageTitles[0], null);
                            }
                        }
                    });

                    // Posted after the summary post, so it runs after it in the UI thread's queue.
                    // It hides the progress bar and shows the swipe hint anchored on the swipe
                    // layout.
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            progressBar.setVisibility(View.GONE);
                            showcaseView = new ShowcaseView.ShowcaseBuilder(MainActivity.this)
                                .setTarget(findViewById(R.id.swipe_layout))
                                .setTitleText(R.string.swipe)
                                .setContentText(R.string.swipe_description)
                                .singleUse("showcase77")
                                .show();
                        }
                    });
                }
            }).start();
        }
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		Log.d("XXXX", "onDestroy()");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if(drawerToggle.onOptionsItemSelected(item))
		{
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
        // Stops sampling while the activity is in the background; onResume starts a fresh sampler.
        stopSampling();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only request code 1234 is handled. The camera page is reloaded only when the first
		// result is granted and the CAMERA permission also checks as granted.
		switch(requestCode)
		{
			case 1234:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				{
					if(androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
					{
						try
                        {
                            pageData.set(9, DeviceReport.getCamerasInfo(this));
                        }

                        catch(Exception e)
                        {
                            e.printStackTrace();
                            pageData.set(9, errorData);
                        }

                        finally
                        {
                            updatePage(9, pageData.get(9));
                        }

                        try
                        {
                            // The summary is refreshed as well. A failure here is only printed and
                            // leaves page 0 as it was.
                            pageData.set(0, DeviceReport.getSummaryInfo(this));
                            updatePage(0, pageData.get(0));
                        }

                        catch(Exception e)
                        {
                            e.printStackTrace();
                        }

                        // Setting the same adapter again makes the pager repopulate its pages, and
                        // the pager then moves to the camera page at index 9.
                        viewPager.setAdapter(pagerAdapter);
						viewPager.setCurrentItem(9);

						if(analytics != null)
						{
							Bundle bundle = new Bundle();
							bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "CAMERA");
							bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "permission granted");
							analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
						}
					}
				}

				break;
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
        // Highlights the info entry in the drawer and starts a fresh sampler feeding
        // uptimeHandler, paired with stopSampling in onPause.
        navigationView.setCheckedItem(R.id.nav_info_category);
        startSampling(uptimeHandler);
	}
}
