/*
 * Measures latency, download speed and upload speed as a three-stage chain run on background
 * threads and driven from the main thread. The start button launches PingThread; each worker
 * reports through the handler field with a message code (0 error, 1 ping done, 2 download done, 3
 * upload done, 4 and 5 download and upload progress), and the handler starts the next stage:
 * TransferThread(0) after the ping, TransferThread(1) after the download. The stopped flag is
 * shared by all of them: the handler ignores every message while it's true, running transfers
 * force-stop on their next progress report, and only the start button clears it. When both results
 * differ from the zero placeholder, a share button sends them as plain text.
 */
package com.miladex.systeminfo.activities;

import app.deviceinfo.DeviceReport;
import app.deviceinfo.SysInfoHelper;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.miladex.systeminfo.R;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;

import fr.bmartel.speedtest.SpeedTestReport;
import fr.bmartel.speedtest.SpeedTestSocket;
import fr.bmartel.speedtest.inter.ISpeedTestListener;
import fr.bmartel.speedtest.model.SpeedTestError;
import fr.bmartel.speedtest.model.UploadStorageType;
import fr.bmartel.speedtest.utils.SpeedTestUtils;

import org.apache.commons.net.ftp.FTPClient;

public class SpeedTestActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    //Navigation
    private ActionBarDrawerToggle drawerToggle;
    private NavigationView navigationView;

    //UI
    private Button startButton;
    private TextView pingText;
    private TextView downloadText;
    private TextView uploadText;
    private ProgressBar progressBar;
    private TextView statusText;
    private ImageView shareButton;

    //Values
    private final String[] downloadUrls = new String[] {"https://link.testfile.org/30MB", "http://ipv4.download.thinkbroadband.com/50MB.zip", "https://singapore.downloadtestfile.com/50MB.zip"};
    /**
     * Upload targets, checked in order; TransferThread appends a file name when the first entry is
     * chosen.
     */
    private final String[] uploadUrls = new String[] {"ftp://speedtest.tele2.net/upload/","https://dlptest.com/ftp-test/"};
    /**
     * Read by the handler and by transfer progress callbacks; starting as true means the handler
     * ignores messages until a test begins.
     */
    private boolean stopped = true;

    private FirebaseAnalytics firebaseAnalytics;

    //################################# PUBLICS #############################################

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {

        // Handle navigation view item clicks here.
        int itemId = menuItem.getItemId();
        return SysInfoHelper.handleNavigation(R.id.nav_connection_test, itemId, this, firebaseAnalytics);
    }

    /**
     * Blocks for up to several 5 s timeouts, so it must run off the main thread, as TransferThread
     * does. An ftp URL counts as reachable once a connection to its host opens; any other scheme
     * sends an HTTP(S) request and counts only on response code 200, so a 404 or 500 gives false.
     * Any exception, such as a malformed URL or a timeout, is caught and also gives false.
     */
    public boolean isUrlReachable(String link) {
        try {
            final URL url = new URL(link);
            if (url.getProtocol().equals("ftp")) {
                FTPClient client = new FTPClient();
                try {
                    client.setConnectTimeout(5000);
                    client.setDefaultTimeout(5000);
                    client.setDataTimeout(5000);
                    client.connect(url.getHost());
                    return true;
                } catch (IOException e1) {
                    e1.printStackTrace();
                    return false;
                } finally {
                    // Runs after both the success and the failure return, so the client is closed
                    // either way.
                    client.disconnect();
                }
            } else {
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(5000);
                conn.setConnectTimeout(5000);
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    conn.disconnect();
                    return true;
                } else {
                    conn.disconnect();
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the first reachable entry in array order, or an empty string when none answers; each
     * unreachable entry can cost its full timeout before the next one is tried.
     */
    public String findReachableUrl(String[] urls) {
        for (String url : urls) {
            if (isUrlReachable(url)) {
                return url;
            }
        }
        return "";
    }

    /**
     * Also called from onDestroy; setting stopped makes the handler ignore further results and
     * makes a running transfer force-stop at its next progress report.
     */
    public void stopTest() {

        stopped = true;
        shareButton.setVisibility(View.GONE);
    }

    //################################ OVERRIDES ############################################

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Same stored-theme lookup as SettingsActivity; it must come before super.onCreate so the
        // layout inflates with that style.
        int stored_theme_id = getSharedPreferences("SETTINGS", MODE_PRIVATE).getInt("themeRadioButton", R.id.theme_radio_button_green);
        switch (stored_theme_id){
            case R.id.theme_radio_button_white:
                this.setTheme(R.style.AppTheme_DayNight_WhiteBlack);
                break;
            case R.id.theme_radio_button_blue:
                this.setTheme(R.style.AppTheme_DayNight_BlueTeal);
                break;
            case R.id.theme_radio_button_red:
                this.setTheme(R.style.AppTheme_DayNight_TealRose);
                break;
            case R.id.theme_radio_button_green:
                this.setTheme(R.style.AppTheme_DayNight_GreenPink);
                break;
            default:

                break;


        }

        super.onCreate(savedInstanceState);

        // Obtain the FirebaseAnalytics instance.
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        setContentView(R.layout.activity_speed_test);

        startButton = findViewById(R.id.start_button);
        pingText = findViewById(R.id.ping_speed);
        downloadText = findViewById(R.id.download_speed);
        uploadText = findViewById(R.id.upload_speed);
        progressBar = findViewById(R.id.progressbar);
        statusText = findViewById(R.id.test_status);
        shareButton = findViewById(R.id.share_button);

        //Navigation
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        View header = navigationView.getHeaderView(0);
        TextView version_text_drawer = header.findViewById(R.id.version_header);
        version_text_drawer.setText(version_text_drawer.getText() + " 1.4.23");
        drawerToggle = new ActionBarDrawerToggle(this, drawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerToggle.syncState();
        drawer.addDrawerListener(drawerToggle);

        //ActionBar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(R.string.speed_test);

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Clearing stopped lets the handler act on messages again; the button stays
                // disabled until an error or the upload result re-enables it.
                stopped = false;
                startButton.setEnabled(false);
                startButton.setAlpha(0.5f);
                shareButton.setVisibility(View.GONE);

                // These placeholders matter later: the upload-done case compares the two speed
                // fields against the zero placeholder to decide whether the test failed.
                pingText.setText("0 ms");
                downloadText.setText(R.string.zero_point_zero_mb);
                uploadText.setText(R.string.zero_point_zero_mb);
                statusText.setText(R.string.measuring);

                Thread pingThread = new PingThread();
                pingThread.start();

                if (firebaseAnalytics != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Speed Test Started");
                    bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "speed test");
                    firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                }

            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // share_text is formatted with the device name, the three displayed results and
                // the package name, in that order.
                sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text, DeviceReport.getDeviceName(), pingText.getText(), downloadText.getText(), uploadText.getText(), getApplicationContext().getPackageName()));
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " 1.4.23 Speed Test");
                startActivityForResult(Intent.createChooser(sendIntent, getString(R.string.share_chooser)),7777); //To share with chooser always

                if (firebaseAnalytics != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Speed Test Shared");
                    firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SHARE, bundle);
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // After this, messages still queued for the handler are ignored and a running transfer
        // stops at its next progress report.
        stopTest();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem aItem)
    {
        if (drawerToggle.onOptionsItemSelected(aItem))
        {
            return true;
        }
        return super.onOptionsItemSelected(aItem);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {

        super.onResume();

        navigationView.setCheckedItem(R.id.nav_connection_test);
        // Resets the bar on every resume, whatever state the last run left it in.
        progressBar.setProgress(0);
    }

    //################################# CLASES ##############################################

    public class PingThread extends Thread {
        /**
         * Times five HEAD requests to a fixed URL and reports the fastest as code 1, or code 0 if
         * any request throws or none took more than 0 ms.
         */
        @Override
        public void run(){

            try {
                final URL url = new URL("https://www.google.com");
                long[] pings = {0,0,0,0,0};

                // 999999 is a sentinel meaning no usable ping; times of 120, 80, 95, 0 and 110 ms
                // leave 80, since zero is skipped, while five 0 ms results keep the sentinel and
                // end in the error path.
                long bestPing = 999999;
                int pingReps = 5;

                for (int i=0 ; i<pingReps ; i++) {
                    long timeBefore = System.currentTimeMillis();
                    HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
                    urlc.setConnectTimeout(10 * 1000);
                    urlc.setReadTimeout(10 * 1000);
                    urlc.setRequestMethod("HEAD");
                    urlc.connect();
                    urlc.getResponseCode();
                    // The measured time covers opening the connection and waiting for the response
                    // code, not only the network round trip.
                    long ping = System.currentTimeMillis() - timeBefore;

                    pings[i] = ping;

                    urlc.disconnect();

                    if (ping > 0 && ping < bestPing) {
                        bestPing = ping;
                    }
                }

                if (bestPing != 999999) {

                    Message m = new Message();
                    m.what = 1;
                    m.obj = bestPing;
                    handler.sendMessage(m);

                } else {
                    // Throwing sends control to the catch below, so the no-ping case reports code
                    // 0 the same way a network failure does.
                    throw new Exception();
                }
            } catch (Exception e) {
                Message m = new Message();
                m.what = 0;
                handler.sendMessage(m);
                e.printStackTrace();
            }

        }
    }

    /**
     * Runs one transfer with the speed test library, mode 0 for download and any other value for
     * upload, and reports its progress and result through the handler.
     */
    public class TransferThread extends Thread {
        //mode = 0 : download
        //mode = 1 : upload

        private final int mode;

        public TransferThread(int mode){

            this.mode = mode;
        }

        @Override
        public void run(){

            try {

                final SpeedTestSocket speedTestSocket = new SpeedTestSocket();
                speedTestSocket.setSocketTimeout(20 * 1000);
                // These callbacks don't run on the main thread, so each one only posts a Message
                // and leaves view updates to the handler.
                speedTestSocket.addSpeedTestListener(new ISpeedTestListener() {
                    @Override
                    public void onCompletion(SpeedTestReport result) {
                        // The value from getTransferRateBit() is divided by 1024 twice and rounded to two places,
                        // so 3,670,016 gives 3.50. The float cast applies before dividing, so
                        // fractions survive.
                        BigDecimal transferRate = SysInfoHelper.roundToScale((float) result.getTransferRateBit().intValue()/1024/1024,2);

                        Message m = new Message();
                        // Completion code: 2 for a download, 3 for an upload.
                        m.what = mode != 0 ? 3 : 2;
                        m.obj = transferRate;
                        handler.sendMessage(m);

                    }

                    @Override
                    public void onError(SpeedTestError info, String errorMessage) {
                        // Any library error reports code 0, which the handler shows as a
                        // measurement error.
                        Message m = new Message();
                        m.what = 0;
                        handler.sendMessage(m);
                    }

                    @Override
                    public void onProgress(float percent, SpeedTestReport reportPacket) {
                        // This is how a stopTest call reaches a running transfer; the progress
                        // message below is still posted, and the handler drops it because stopped
                        // is true.
                        if (stopped) {
                            speedTestSocket.forceStopTask();
                        }

                        BigDecimal transferRate = SysInfoHelper.roundToScale((float) reportPacket.getTransferRateBit().intValue()/1024/1024,2);

                        Message m = new Message();
                        // Progress code: 4 for a download, 5 for an upload.
                        m.what = mode == 0 ? 4 : 5;
                        m.obj = transferRate;
                        // Same conversion as in onCompletion; percent is cut to an int for the
                        // progress bar, so 42.7 becomes 42.
                        m.arg1 = (int)percent;
                        handler.sendMessage(m);

                    }
                });

                if (mode == 0) {
                    // The reachability checks run here on this worker thread before the transfer
                    // starts.
                    String url = findReachableUrl(downloadUrls);
                    speedTestSocket.startDownload(url, 10000);
                } else {
                    speedTestSocket.setUploadStorageType(UploadStorageType.FILE_STORAGE);
                    String uploadUrl = findReachableUrl(uploadUrls);
                    // That entry names a directory, so a file name from SpeedTestUtils.generateFileName() plus ".txt" is
                    // appended.
                    if (uploadUrl.equals("ftp://speedtest.tele2.net/upload/")) {uploadUrl += SpeedTestUtils.generateFileName() + ".txt";}
                    // Uploads 20,000,000 bytes of generated data to the chosen URL.
                    speedTestSocket.startUpload(uploadUrl, 20000000, 10000);
                }

            } catch (Exception e) {
                // Exceptions thrown while finding a URL or starting the transfer become code 0.
                Message m = new Message();
                m.what = 0;
                handler.sendMessage(m);
                e.printStackTrace();
            }
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so its callback runs there and
     * may touch views. Each completion case starts the next stage, which is what enforces the
     * order ping, download, upload.
     */
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // While stopped, every message is consumed without effect, including the ones that
            // would start the next stage, so a stopped test's chain ends here.
            if (stopped) {return true;}
            BigDecimal result;
            switch (message.what) {
                case 0 : //Error
                    statusText.setText(R.string.measurement_error);
                    progressBar.setProgress(100);
                    startButton.setEnabled(true);
                    startButton.setAlpha(1.0f);
                    break;

                case 1 : //Ping done
                    // obj was boxed from a long in PingThread, so it unboxes as Long.
                    long ping = (Long) message.obj;
                    pingText.setText(ping + " ms");
                    statusText.setText(R.string.test_download);
                    Thread downloadThread = new TransferThread(0);
                    downloadThread.start();
                    break;

                case 2 : //Download done
                    result = (BigDecimal) message.obj;
                    downloadText.setText(result + " Mbps");
                    // Fills the bar at the end of the download; upload progress messages then move
                    // it again from their own percentages.
                    progressBar.setProgress(100);
                    statusText.setText(R.string.test_upload);
                    Thread uploadThread = new TransferThread(1);
                    uploadThread.start();
                    break;

                case 3 : //Upload done
                    result = (BigDecimal) message.obj;
                    uploadText.setText(result + " Mbps");
                    progressBar.setProgress(100);
                    startButton.setEnabled(true);
                    startButton.setAlpha(1.0f);

                    // A field still equal to the zero placeholder means no progress or result
                    // value ever replaced it, so the run counts as failed and the share button
                    // stays hidden.
                    if (downloadText.getText().equals(getString(R.string.zero_point_zero_mb)) || uploadText.getText().equals(getString(R.string.zero_point_zero_mb))) {
                        statusText.setText(R.string.measurement_error);
                    } else {
                        statusText.setText(R.string.measurement_finished);
                        shareButton.setVisibility(View.VISIBLE);
                    }
                    break;

                case 4 : //Download in progress
                    result = (BigDecimal) message.obj;
                    downloadText.setText(result + " Mbps");
                    progressBar.setProgress(message.arg1);
                    break;

                case 5 : //Upload in progress
                    result = (BigDecimal) message.obj;
                    uploadText.setText(result + " Mbps");
                    progressBar.setProgress(message.arg1);
                    break;

                default :
                    break;
            }
            return true;
        }
    });
}
