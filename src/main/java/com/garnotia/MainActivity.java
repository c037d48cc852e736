/*
 * Gathers device details (build properties, processor, memory, storage, display, cameras,
 * temperatures, battery and sensors) and shows them as HTML snippets in an expandable list of
 * eleven sections built from sectionTitles and sectionValues. onCreate builds the layout and
 * starts LoadTask on a background thread. LoadTask calls the get...Info builders in turn and
 * stores each result in sectionValues. Several builders also set fields such as processorName,
 * totalRam or backMegapixels that getSummaryInfo reads, so the summary is built last. Between
 * onResume and onPause the activity listens to the ambient temperature sensor and to battery
 * broadcasts, and refreshTempViews rewrites the temperature section whenever a reading arrives.
 * The share and email menu items turn the collected text into a plain or HTML report.
 */
package com.garnotia;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Size;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Implements SensorEventListener so the activity itself can be registered for the ambient
 * temperature sensor in onResume; onSensorChanged forwards those readings to updateTemperature.
 */
public class MainActivity extends Activity implements SensorEventListener{

    //Information containers
    
    static String loadingText;  //Loading text
    /**
     * German locale symbols with the decimal separator forced to '.', set in onCreate; every
     * DecimalFormat here is built from them, so decimals print with a point.
     */
    DecimalFormatSymbols numberSymbols;
    /**
     * One-decimal formatter for temperatures; "#.#" drops a trailing zero, so 25.0 prints as "25"
     * and 36.57 as "36.6".
     */
    DecimalFormat decimalFormat;

    /**
     * Built over sectionTitles and sectionValues; refreshTempViews pushes new temperature text
     * into it through setChildText.
     */
    InfoAdapter infoAdapter;    
    ExpandableListView expandableList;
    
    /**
     * The window's decor view; the AdView is added here, on top of the content, rather than into
     * rootLayout.
     */
    ViewGroup decorView; 	//Root view
    RelativeLayout rootLayout; //Main layout

    AdView adView;
   
    /**
     * Display height in pixels, taken in onCreate; onResume uses 1% of it as the top margin of the
     * ad view, e.g. 1920 gives 19 px.
     */
    static int screenHeight;
    
    Context context;
    
    /**
     * onResume always creates and starts a new one, and onPause stops it by clearing its running
     * flag.
     */
    PollingThread pollingThread;  
    
    
    //System information
    String processorName;
    /**
     * Starts as the "unknown" text set in onCreate and is overwritten by getCpuInfo;
     * getSummaryInfo reads it.
     */
    String cpuMaxFreq;
    String gpuName;
    /**
     * Set by getMemoryInfo from the MemTotal line; it keeps the "unknown" default from onCreate if
     * that line is not found.
     */
    String totalRam;
    String errorText;
    /**
     * Short "WxH (diagonal")" form written by getDisplayInfo for the summary line.
     */
    String displayInfo;
    /**
     * Megapixel text of the last front- or back-facing camera seen by getCamerasInfo; it stays
     * null when no such camera exists, which getSummaryInfo checks.
     */
    String frontMegapixels;
    String backMegapixels;
    
    private SensorManager sensorManager;
    /**
     * Default ambient temperature sensor, or null when the device has none; getTempInfo and
     * refreshTempViews then print the no-sensors text.
     */
    private Sensor tempSensor; 
    
    /**
     * Number of list groups; sectionTitles has this length and sectionValues has the same number
     * of rows, indexed from 0 (summary) to 10 (sensors) as filled in onCreate and LoadTask.
     */
    private final int sectionCount=11;
    String currentFreq;
    String cpuCores;
    String cpuUsage;
    
    /**
     * Created during construction on the main thread, so its messages are handled there and it may
     * change adView's visibility.
     */
    Handler adHandler=new AdHandler(this);
    
    /**
     * Passes temperature events to updateTemperature on the thread that built the activity.
     */
    Handler refreshHandler=new SensorHandler(this);
    
    
    
    /**
     * getCpuInfo sets this to the maximum CPU frequency in MHz; it stays -1 when that read fails.
     */
    int cpuMaxMhz=-1;
	/**
	 * Temperature texts formatted with decimalFormat; they stay null until the battery receiver or
	 * the sensor delivers a reading, and refreshTempViews prints the waiting text while they are
	 * null.
	 */
	String batteryTempC=null;
	String systemTempC=null;
	String systemTempF=null;
	String batteryTempF=null;
	String uptime=null;
	
	
    /**
     * Upper-cases the first character, e.g. "samsung" becomes "Samsung"; s must be non-empty,
     * since charAt(0) throws on an empty string.
     */
    private String capitalize(String s) {
        String first = new StringBuilder().append(s.charAt(0)).toString().toUpperCase();
        return s.replaceFirst(new StringBuilder().append(s.charAt(0)).toString(), first);
      }
    
    /**
     * Finds the supported picture size with the largest width times height and returns it in
     * millions of pixels with one decimal, e.g. 4128 x 3096 = 12,780,288 gives "12.8". A null
     * camera gives the not-available text.
     */
    private String getMegapixels(Camera c){
    	double mp=0;
        DecimalFormat df = new DecimalFormat("#.#",numberSymbols);
    	String result=getString(R.string.not_available);
    	if(c!=null){
    		Camera.Parameters p = c.getParameters();
        	List <Size> sizes=p.getSupportedPictureSizes();
        	Size maxSize = sizes.get(0);
        	int maxRes=0;
        	for(int j=0;j<sizes.size();j++){
        		Size size=sizes.get(j);
        		int r=size.width*size.height;
        		if(r>maxRes){
        			maxRes=r;
        			maxSize=size;
        		}
        	}
        	mp=(maxSize.width*maxSize.height)/1e6;
        	result=df.format(mp)+"";
    	}
    	return result;
    }
    
    /**
     * Returns the largest size by area as "width x height". A null or empty list makes get(0)
     * throw, and the text then becomes the unsupported string.
     */
    private String getMaxSizeText(Camera c,List<Size> sizes){
    	String result="";
    	try{
    	Size maxSize = sizes.get(0);
    	int maxRes=0;
    	for(int j=0;j<sizes.size();j++){
    		Size size=sizes.get(j);
    		int r=size.width*size.height;
    		if(r>maxRes){
    			maxRes=r;
    			maxSize=size;
    		}
    	}
    	result=""+maxSize.width+" x "+maxSize.height;
    	}catch(Exception err){
    		result=getString(R.string.unsupported);
    	}
    	
    	return result;
    }
    
    /**
     * Builds one HTML line per parameter, each starting with <br> so it follows the megapixel line
     * that getCamerasInfo writes first. If any parameter query throws, the lines added so far are
     * returned and the trace is printed.
     */
    private String getCameraParamsText(Camera c){
        DecimalFormat df = new DecimalFormat("#.#",numberSymbols);
    	String result="";
    	try{
    	Camera.Parameters p = c.getParameters();
    	
    	result+="<br><b>"+getString(R.string.max_picture_size)+" </b> "+getMaxSizeText(c,p.getSupportedPictureSizes());
    	result+="<br><b>"+getString(R.string.max_video_size)+" </b> "+getMaxSizeText(c,p.getSupportedPreviewSizes());
    	    	
    	int []range=new int[2];
    	// The preview fps range is given in frames per second times 1000, so 15000 and 30000 print
    	// as "15 to 30".
    	p.getPreviewFpsRange(range);
    	
    	result+="<br><b>"+getString(R.string.video_fps_range)+" </b> "+df.format(range[0]/1000.)+" "+"to"+" "+df.format(range[1]/1000.);
    	    	    	
    	result+="<br><b>"+getString(R.string.flash_modes)+" </b> "+ThemeUtils.formatList(context, p.getSupportedFlashModes());
    	    	
    	result+="<br><b>"+getString(R.string.max_zoom)+" </b> "+p.getMaxZoom();
    	
    	result+="<br><b>"+getString(R.string.focal_length)+" </b> "+p.getFocalLength();
    	
    	result+="<br><b>"+getString(R.string.horizontal_view_angle)+" </b> "+p.getHorizontalViewAngle();
    	result+="<br><b>"+getString(R.string.vertical_view_angle)+" </b> "+p.getVerticalViewAngle();
    	
    	result+="<br><b>"+getString(R.string.focus_modes)+" </b> "+ThemeUtils.formatList(context, p.getSupportedFocusModes());
    	
    	result+="<br><b>"+getString(R.string.antibanding_modes)+" </b> "+ThemeUtils.formatList(context, p.getSupportedAntibanding());
    	
    	result+="<br><b>"+getString(R.string.color_effects)+" </b> "+ThemeUtils.formatList(context, p.getSupportedColorEffects());
    	result+="<br><b>"+getString(R.string.scene_modes)+" </b> "+ThemeUtils.formatList(context, p.getSupportedSceneModes());
    	result+="<br><b>"+getString(R.string.white_balance_modes)+" </b> "+ThemeUtils.formatList(context, p.getSupportedWhiteBalance());
    	}catch(Exception err){
    		err.printStackTrace();
    	}
    	
    	return result;
    }
    
    /**
     * Opens each camera in turn by index, writes a heading for a front- or back-facing one, then
     * its megapixels and parameters, and releases it before the next. It also records
     * frontMegapixels and backMegapixels; with several cameras facing the same way, the last one
     * wins. Any exception, for example from Camera.open on a camera already in use, ends the loop
     * and returns the text built so far.
     */
    final String getCamerasInfo(){
    	Camera c;
    	String result="";
    	try{
    		CameraInfo info = new CameraInfo();
    		for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
    			Camera.getCameraInfo(i, info);
    			c=Camera.open(i);
    			
    			// Separates camera blocks with a blank line, with none before the first.
    			if(i>0)result+="<br><br>";
    			if(info.facing==CameraInfo.CAMERA_FACING_FRONT){
    				result+="<b><u>"+getString(R.string.front_camera)+"</u></b><br><br>";
    				frontMegapixels=getMegapixels(c);
    			}
    			else if(info.facing==CameraInfo.CAMERA_FACING_BACK){
    				result+="<b><u>"+getString(R.string.back_camera)+"</u></b><br><br>";
    				backMegapixels=getMegapixels(c);
    			}
    			result+="<b>"+getString(R.string.megapixels)+": </b>"+getMegapixels(c)+" "+getString(R.string.megapixels);
    			result+=getCameraParamsText(c);
    			// Frees the camera before the next index is opened.
    			c.release();
    			}
    	} catch (Exception err){
    		err.printStackTrace();
    	}
    	return result;
    }
    
    /**
     * Reads fields that other getters set as a side effect: getCpuInfo, getMemoryInfo,
     * getDisplayInfo and getCamerasInfo. The back camera is preferred; the front camera is shown
     * only when no back camera was seen.
     */
    final String getSummaryInfo(){ 
    	String result="";
    	result+="<b>"+getString(R.string.device)+"</b> "+capitalize(Build.MANUFACTURER)+" "+Build.MODEL;
    	result+="<br><b>Android:</b> "+Build.VERSION.RELEASE;
    	result+="<br><b>"+getString(R.string.processor)+"</b> "+processorName;
    	result+="<br><b>"+getString(R.string.cpu_cores)+"</b> "+cpuCores;
    	result+="<br><b>"+getString(R.string.cpu_max_frequency)+"</b> "+cpuMaxFreq;
    	result+="<br><b>"+getString(R.string.gpu)+"</b> "+gpuName;
    	result+="<br><b>"+getString(R.string.system_ram)+"</b> "+totalRam;
    	result+="<br><b>"+getString(R.string.display)+"</b> "+displayInfo;
    	if(backMegapixels!=null){
    		result+="<br><b>"+getString(R.string.main_camera)+"</b> "+backMegapixels+" "+getString(R.string.megapixels);
    	}
    	else if(frontMegapixels!=null){
    		result+="<br><b>"+getString(R.string.main_camera)+"</b> "+frontMegapixels+" "+getString(R.string.megapixels);
    	}
    	return result;
  
    }
    
    /**
     * The result looks like "armeabi-v7a, armeabi", or just the primary ABI.
     */
    private String getAbiList(){
		String result=Build.CPU_ABI;
		// The second ABI is appended only when it is present and not "unknown".
		if(Build.CPU_ABI2!=null && !Build.CPU_ABI2.isEmpty() && !Build.CPU_ABI2.equalsIgnoreCase("unknown")){
			result+=", "+Build.CPU_ABI2;
		}
    	return result;
    }
    
    // Accepts the per-core entries (cpu0, cpu1, ...) of the sysfs cpu directory
    private class CpuCoreFilter implements FileFilter {

    	@Override
    	public boolean accept(File pathname) {
    	    // Only "cpu" followed by digits matches, so cpu0 and cpu12 count while entries such as
    	    // cpufreq and cpuidle in the same directory do not.
    	    if (Pattern.matches("cpu[0-9]+", pathname.getName())) {
    		return true;
    	    }
    	    return false;
    	}

        }

    /**
     * Counts the cpuN entries in sysfs. If the directory cannot be listed, listFiles returns null,
     * the length access throws, and the default of 1 is returned.
     */
    private int countCpuCores(){
    	int cores=1;
    	try {
    	    File dir = new File("/sys/devices/system/cpu/");
    	    File[] files = dir.listFiles(new CpuCoreFilter());
    	    cores=files.length;
    	} catch(Exception e) {
    	}
    	return cores;    	
    }

    
    /**
     * Builds the first temperature text, before any reading is stored; refreshTempViews produces
     * the same layout once readings exist.
     */
    final String getTempInfo(){ 
    	String result="";
    	result+="<b>"+getString(R.string.system_temp)+"</b> ";
    	if(tempSensor!=null){
    		result+=getString(R.string.waiting_for_data);
    	}
    	else result+=getString(R.string.no_sensors_available);
    	result+="<br><b>"+getString(R.string.battery_temp)+"</b> ";
    	result+=getString(R.string.waiting_for_data);
    	return result;
  
    }
    
    /**
     * Free space in whole megabytes, truncated by integer division: 262144 free blocks of 4096
     * bytes give 1073741824 / 1048576 = 1024 MB. Any failure gives the unknown text.
     */
    public String getFreeSpace(String path){
		String freespace="";
		try {
		  StatFs stat = new StatFs(path);
          long availableBlocks = (long) stat.getFreeBlocks();
          // availableBlocks is a long, so the product is computed in long and large volumes do not
          // overflow int.
          freespace=((availableBlocks * stat.getBlockSize()) / (1024 * 1024))+" MB";
		}catch(Exception err){
			err.printStackTrace();
			freespace=getString(R.string.unknown);
		}
		return freespace;
	}
    
    /**
     * Takes the first event value as degrees Celsius and stores it along with its Fahrenheit
     * equivalent, e.g. 25.0 gives "25" and 25*1.8+32 = 77 gives "77", then rewrites the
     * temperature section. Events with no values are ignored.
     */
    public void updateTemperature(SensorEvent event){
		float temp[]=event.values;
		if(temp.length>0){
			systemTempC=decimalFormat.format(temp[0]); 
    		systemTempF=decimalFormat.format(temp[0]*1.8f+32);
    		refreshTempViews();
		}
	}
    
    /**
     * getApplicationInfo throws NameNotFoundException when the package is not installed, and that
     * maps to false.
     */
    public boolean isGoogleMapsInstalled()
    {
        try
        {
            getPackageManager().getApplicationInfo("com.google.android.apps.maps", 0 );
            return true;
        } 
        catch(Exception e) 
        {
            return false;
        }
    }
    
    
    
    /**
     * Lists build properties. The kernel line joins the os.version system property with the
     * build's incremental version in parentheses, and the package check picks active or inactive
     * for the next line.
     */
    public String getSystemInfo(){
    	String mystring="";
    	
	mystring+="<b>"+getString(R.string.model)+"</b>  "+Build.MODEL;
	mystring+="<br><b>"+getString(R.string.manufacturer)+"</b>  "+capitalize(Build.MANUFACTURER);
	mystring+="<br><b>Android:</b>  "+Build.VERSION.RELEASE;
	mystring+="<br><b>"+getString(R.string.api_level)+"</b>  "+Build.VERSION.SDK_INT;
	mystring+="<br><b>Kernel:</b>  "+System.getProperty("os.version")+"("+Build.VERSION.INCREMENTAL+")";
	mystring+="<br><b>"+getString(R.string.compilation)+"</b>  "+Build.DISPLAY;
	if(isGoogleMapsInstalled()) 
		mystring+="<br><b>"+getString(R.string.googleapis)+"</b>  "+getString(R.string.active);
		else mystring+="<br><b>"+getString(R.string.googleapis)+"</b>  "+getString(R.string.inactive);   
	mystring+="<br><b>"+getString(R.string.uptime)+"</b>  "+uptime;
	    	    	
    	return mystring;  	
    }
    
    /**
     * Total size of the filesystem holding path, in whole megabytes; both factors are long, so the
     * product does not overflow. Returns the unknown text on failure.
     */
    public String getTotalSpace(String path){
		String totalspace="";
		try{ 
		StatFs stat = new StatFs(path);
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        totalspace = ((blockSize * totalBlocks) / (1024 * 1024)) +" MB";
        }catch(Exception err){
			err.printStackTrace();
			totalspace=getString(R.string.unknown);
		}
		
		return totalspace;
	}
    
    /**
     * Reads /proc/cpuinfo for the processor name and sysfs for cpu0's maximum frequency, stores
     * them and the core count in the fields that getSummaryInfo uses, and builds the processor
     * section. If any step throws, the text becomes "processor unknown", while fields set before
     * the failure keep their new values.
     */
    public String getCpuInfo(){
    	File file = null;
        BufferedReader reader;
        String mystring="";
    	
    	try {
    		file= new File("/proc/cpuinfo");
		    reader = 	new BufferedReader(new  InputStreamReader(new  	FileInputStream(file)));
		    String str="";
		    String line = reader.readLine();
		    while (line != null) {
		    	str+=line+"\n";		    	
		    	line = reader.readLine();
		    	
		    	}
		    
		    // A Hardware line wins and stops the scan; otherwise the last Processor or model name
		    // line seen is used. "Hardware\t: abc" gives "abc", while a line with nothing after
		    // the colon makes index 1 throw and sends control to the catch.
		    String data[]=str.split("\n");
		    // This local shadows the field, which is set only after the loop, capitalized.
		    String processorName=null;
		    for(int i=0;i<data.length;i++){
		    	if(data[i].startsWith("Hardware")){
		    		processorName=data[i].split(":")[1].trim();
		    		break;
		    	}else if(data[i].startsWith("Processor")){
		    		processorName=data[i].split(":")[1].trim();
		    	}else if(data[i].startsWith("model name")){
		    		processorName=data[i].split(":")[1].trim();
		    	}
		    }
		    if(processorName==null)
		    	processorName=getString(R.string.unknown);
		    this.processorName=capitalize(processorName);
		    reader.close();
		    
		    
		    // cpuinfo_max_freq holds kHz, so 1800000 becomes 1800 MHz by integer division; a
		    // missing file or non-numeric text throws and sends control to the catch.
		    file = new File("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
			reader = 	new BufferedReader(new  InputStreamReader(new  	FileInputStream(file)));
			String sc=reader.readLine();
			int cpuMaxFreq=Integer.valueOf(sc);
			reader.close();
			
			this.cpuMaxMhz=cpuMaxFreq/1000;
		    this.cpuMaxFreq=""+(cpuMaxFreq/1000)+" Mhz";
		    this.cpuCores=""+countCpuCores();
		    

		    mystring+="<b>"+getString(R.string.processor)+"</b>  "+this.processorName;
		    mystring+="<br><b>"+getString(R.string.cpu_cores)+"</b>  "+cpuCores;
		    
		    mystring+="<br><b>"+getString(R.string.cpu_max_frequency)+"</b>  "+this.cpuMaxFreq;
		    
		    // While currentFreq is null, the maximum frequency and 100% usage are shown in its
		    // place.
		    if(currentFreq!=null){
		    	mystring+="<br><b>"+getString(R.string.current_frequency)+"</b>  "+currentFreq;
			    mystring+="<br><b>"+getString(R.string.cpu_usage)+"</b>  "+cpuUsage;
		    }else{
		    	mystring+="<br><b>"+getString(R.string.current_frequency)+"</b>  "+this.cpuMaxFreq;
		    	mystring+="<br><b>"+getString(R.string.cpu_usage)+"</b>  "+"100%";
		    }
		    
		    mystring+="<br><b>"+getString(R.string.instruction_sets)+"</b>  "+getAbiList();
    	} catch(Exception err){
    		mystring="<b>"+getString(R.string.processor)+"</b> "+getString(R.string.unknown);
    	}
    	
    	return mystring;
    	
    }
    
    /**
     * Reads MemTotal from /proc/meminfo into totalRam, then adds available RAM from
     * ActivityManager, the VM heap limit, and the size and free space of internal and external
     * storage. On failure it returns whatever text was built so far.
     */
    public String getMemoryInfo(){
    	String mystring="";
    	try {
    		
    	    BufferedReader reader = 
    	    	new BufferedReader(new  InputStreamReader(new  FileInputStream(new File("/proc/meminfo"))));
    	    String line = reader.readLine();
    	    while (line != null) {
    	    	// Only lines with exactly one colon are parsed; "MemTotal:   3882345 kB" gives the
    	    	// value "3882345 kB", and its first space-separated token 3882345 / 1024 = 3791
    	    	// MB.
    	    	String tokens[]=line.split(":");
    	    	if(tokens.length==2){
    	    		String key=tokens[0].trim();
    	    		String value=tokens[1].trim();
    	    		String data[]=value.split(" ");
    
    	    		if(key.compareTo("MemTotal")==0){
    	    			totalRam=(Integer.valueOf(data[0])/1024)+" MB";
    	    		}
    	    	}
    	    	line = reader.readLine();
    	    }
    	    reader.close();
    	    
    	    mystring+="<b><u>"+getString(R.string.system_memory)+"</u></b><br><br>";
    	    mystring+="<b>"+getString(R.string.total_system_ram)+" </b>  "+totalRam;
    	    
	    	    ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
	    	    ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
	    	    activityManager.getMemoryInfo(mi);
	    	    // availMem is in bytes; dividing by 1048576 gives whole megabytes.
	    	    long megAvailable=mi.availMem/1048576L;
	    	    mystring+="<br><b>"+getString(R.string.free_system_ram)+" </b>  "+megAvailable+" MB";
	    	    
	    	    mystring+="<br><b>"+getString(R.string.java_vm_max_memory)+" </b>  "+
	    	    (Runtime.getRuntime().maxMemory() / 1024/1024)+" MB";
	    	    
	    	    mystring+="<br><br><b><u>"+getString(R.string.storage_space)+"</u></b><br>";
	    	    String internalStorage=getTotalSpace(Environment.getDataDirectory().getPath())+" ("+
	    	    				getFreeSpace(Environment.getDataDirectory().getPath())+" "+
	    	    				getString(R.string.free)+")";
	    	    String externalStorage=getTotalSpace(Environment.getExternalStorageDirectory().getPath())+" ("+
	    	    				getFreeSpace(Environment.getExternalStorageDirectory().getPath())+" "+
	    	    				getString(R.string.free)+")";
	    	    mystring+="<br><b>"+getString(R.string.internal)+" </b>  "+internalStorage;
	    	    // When the two texts are equal, as when both paths lie on the same filesystem, the
	    	    // external line is left out.
	    	    if(externalStorage.equals(internalStorage)==false)
	    	    	mystring+="<br><b>"+getString(R.string.external)+" </b>  "+externalStorage;
	    	    
    	}catch(Exception err){
    		err.printStackTrace();
    	}
    	return mystring;
    }
    
    /**
     * The codec and channel lists are fixed strings, not queried from the device. The chip name
     * comes from Build.BOARD, and the radio line uses the baseband version, or not-available when
     * that is null or a single character.
     */
    public String getAudioInfo(){
    	String mystring="";
    	try{
    	mystring+="<b>"+getString(R.string.audio_chipset)+"</b>  "+ThemeUtils.formatChipName(Build.BOARD);
    	mystring+="<br><b>"+getString(R.string.supported_audio_codecs)+"</b>  "+
    	"AAC LC, HE-AACv, AAC ELD, AMR-NB, AMR-WB, FLAC, MP3, MIDI, Vorbis, PCM/WAVE";
    	mystring+="<br><b>"+getString(R.string.audio_modes)+"</b>  Mono, Stereo, 5.0, 5.1, Extra"; 
    	
    	mystring+="<br><b>"+getString(R.string.radio_chip)+"</b>  ";
    	if(Build.getRadioVersion()!=null && Build.getRadioVersion().length()>1)
    		mystring+=""+Build.getRadioVersion();
    	else mystring+=getString(R.string.not_available);
    	}catch(Exception err){err.printStackTrace();}
    	return mystring;
    	
    }
    
    
    
    /**
     * Uses real metrics from API 17 on, which count areas such as the navigation bar, and plain
     * metrics before that. The diagonal is sqrt((width/xdpi)^2 + (height/ydpi)^2) inches: 1080 x
     * 1920 at 440 dpi both ways gives about 5.01 in and 12.72 cm. It also sets displayInfo for the
     * summary.
     */
    @SuppressLint("NewApi")
	public String getDisplayInfo(){
    	String mystring="";
    	DisplayMetrics dm = new DisplayMetrics(); 
    	
    	if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1){
    	getWindowManager().getDefaultDisplay().getRealMetrics(dm); 
    	}else{
    		getWindowManager().getDefaultDisplay().getMetrics(dm); 
    	}
    	
    	
    	WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
    	Display display = wm.getDefaultDisplay();
    	
        DecimalFormat df = new DecimalFormat("#.##",numberSymbols);
        double x = Math.pow(dm.widthPixels/dm.xdpi,2);
        double y = Math.pow(dm.heightPixels/dm.ydpi,2);
        double diagonalSize = Math.sqrt(x+y);
        double cmSize=(diagonalSize*2.54);

        mystring+="<b>"+getString(R.string.resolution)+"</b>  "+dm.widthPixels+"x"+dm.heightPixels;
        mystring+="<br><b>"+getString(R.string.refresh_rate)+"</b>  "+
        df.format(display.getRefreshRate())+" Hz";
        
        mystring+="<br><b>"+getString(R.string.screen_size)+"</b>  "+
        df.format(diagonalSize)+"\" ("+df.format(cmSize)+" cm)";
        // Pixel density uses the horizontal dpi only, truncated to an integer.
        mystring+="<br><b>"+getString(R.string.pixels_density)+"</b>  "+
        (int)dm.xdpi+" ppi";
        
        // densityDpi is the density bucket the system uses for resources, so it can differ from
        // the measured xdpi above.
        mystring+="<br><b>"+getString(R.string.dots_density)+"</b>  "+
        dm.densityDpi+" dpi";	
	
        displayInfo=""+dm.widthPixels+"x"+dm.heightPixels+" ("+df.format(diagonalSize)+"\")";
    	return mystring;
    	
    }
    
    
    /**
     * Reads the sticky battery broadcast: registerReceiver with a null receiver registers nothing
     * and returns the last ACTION_BATTERY_CHANGED intent. Missing extras default to -1, so an
     * absent level prints "-1 %". It needs the context field, which onCreate sets before LoadTask
     * starts.
     */
    public String getBatteryInfo(){
    	String mystring="";
    	IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
    	Intent batteryStatus = context.registerReceiver(null, ifilter);

    	// Are we charging / charged?
    	int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
    	// A full battery counts as charging, so the charge source line is shown for it too.
    	boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
    	                     status == BatteryManager.BATTERY_STATUS_FULL;

    	// How are we charging?
    	int chargePlug = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
    	boolean usbCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_USB;
    	boolean acCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_AC;
    	boolean wirelessCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_WIRELESS;
    	
    	int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);

    	mystring+="<b>"+getString(R.string.battery_level)+"</b>  "+level+" %";
    	if(isCharging){
    		mystring+="<br><b>"+getString(R.string.battery_status)+"</b>  "+getString(R.string.charging);
    		mystring+="<br><b>"+getString(R.string.charge_source)+"</b>  ";
			if(usbCharge){
				mystring+=getString(R.string.usb_port);
			}else if(acCharge){
				mystring+=getString(R.string.ac_charger);
			}else if(wirelessCharge){
				mystring+=getString(R.string.wireless_charge);
			}
			else{
				mystring+=getString(R.string.unknown);
			}
    	}
    	else {
    		mystring+="<br><b>"+getString(R.string.battery_status)+"</b>  "+getString(R.string.discharging);
    		mystring+="<br><b>"+getString(R.string.charge_source)+"</b>  "+getString(R.string.no_source);
    	}
    	
    	mystring+="<br><b>"+getString(R.string.health)+"</b>  ";
    	int health = batteryStatus.getIntExtra(BatteryManager.EXTRA_HEALTH, -1);
    	// BATTERY_HEALTH_UNKNOWN and any unlisted value share the unknown text.
    	switch(health){
    	case BatteryManager.BATTERY_HEALTH_GOOD:
    		mystring+=getString(R.string.good);
    		break;
    	case BatteryManager.BATTERY_HEALTH_COLD:
    			mystring+=getString(R.string.cold);
        		break;
    	case BatteryManager.BATTERY_HEALTH_DEAD:
			mystring+=getString(R.string.dead);
    		break;
    	case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
			mystring+=getString(R.string.over_voltage);
    		break;
    	case BatteryManager.BATTERY_HEALTH_OVERHEAT:
			mystring+=getString(R.string.overheat);
    		break;
    	case BatteryManager.BATTERY_HEALTH_UNKNOWN:
			mystring+=getString(R.string.unknown);
    		break;
    	case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
			mystring+=getString(R.string.unspecified_failure);
    		break;
    	default:
			mystring+=getString(R.string.unknown);
			break;
    	}
    	
    	// The voltage extra is in millivolts, or -1 when absent.
    	int voltage = batteryStatus.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);
    	mystring+="<br><b>"+getString(R.string.voltage)+"</b>  "+voltage+" mV";
    	
    	String technology = batteryStatus.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
    	mystring+="<br><b>"+getString(R.string.technology)+"</b>  "+technology;
    	
    	
    	return mystring;
    }
    
    
	/**
	 * Lists every sensor the manager reports under TYPE_ALL with its vendor, power draw, maximum
	 * range and resolution, one block per sensor separated by blank lines.
	 */
	public String getSensorsInfo() {
		SensorManager manager = (SensorManager) getSystemService(Context.SENSOR_SERVICE); 
		List<Sensor> sensors=manager.getSensorList(Sensor.TYPE_ALL); 
		String mystring="";
		for(int i=0;i<sensors.size();i++){
			if(i>0) mystring+="<br><br>";
            Sensor sensor = sensors.get(i);           
            mystring+="<b><u>"+sensor.getName()+"</u></b><br><br>";
            mystring+="<b>"+getString(R.string.vendor)+"</b> "+sensor.getVendor()+"";
            mystring+="<br><b>"+getString(R.string.power_consumption)+"</b> "+sensor.getPower()+" mA"+"";
            mystring+="<br><b>"+getString(R.string.max_range)+"</b> "+sensor.getMaximumRange()+"";
            mystring+="<br><b>"+getString(R.string.resolution)+"</b> "+sensor.getResolution()+"";
    	}
		return mystring;	
	}
	
	/**
	 * Rebuilds section 8 from the stored temperature strings and hands it to the adapter; it runs
	 * after each sensor or battery update and once when loading ends. The system line shows the
	 * no-sensors text when tempSensor is null, the waiting text until a reading arrives, and
	 * otherwise both scales.
	 */
	public void refreshTempViews(){
		String mystring="";
		mystring+="<b>"+getString(R.string.system_temp)+"</b> ";
    	if(tempSensor!=null){
    		if(systemTempC!=null){
    			mystring+=systemTempC+" \u00ba"+"C ("+systemTempF+" \u00ba"+"F)";
    		}
    		else mystring+=getString(R.string.waiting_for_data);
    	}
    	else mystring+=getString(R.string.no_sensors_available);
    	    	
    	mystring+="<br><b>"+getString(R.string.battery_temp)+"</b> ";
    	if(batteryTempC!=null){
    		mystring+=batteryTempC+" \u00ba"+"C ("+batteryTempF+" \u00ba"+"F)";
    	}
    	else mystring+=getString(R.string.waiting_for_data);
		
		// Row 8 is the temperature section, matching sectionTitles[8].
		sectionValues[8][0]=mystring;
		infoAdapter.setChildText(8, expandableList, sectionValues[8][0]);
    	
	}
    
    
	/**
	 * Joins an intro line, a store link built from the package name, and every section as an h1
	 * title followed by its HTML text; the email action uses this as its body.
	 */
	public String getReportHtml(){
    	String result=getString(R.string.report1)+" <i>"+getString(R.string.app_name)+"</i>. "+
    			getString(R.string.report2)+" "+
    			"<A HREF=\"https://play.google.com/store/apps/details?id="+this.getApplicationContext().getPackageName()+"\">Google Play Store.</A>";
    	for(int i=0;i<sectionTitles.length;i++){
    		if(i>0)result+="<br><br>";
    		result+="<h1><i>"+sectionTitles[i]+"</i></h1>";
    		result+=sectionValues[i][0];
    	}
    		
    	return result;
    }
    
    /**
     * Builds the share text from the summary only, then strips the bold and underline tags and
     * turns each <br> into a newline, e.g. "<b>Android:</b> 13<br>" becomes "Android: 13\n".
     */
    public String getPlainReport(){
    	String result=getString(R.string.report1)+" "+getString(R.string.app_name)+". "+
    			getString(R.string.report3)+
    			this.getApplicationContext().getPackageName();
		result+="\n\n";
		result+=getSummaryInfo();
	
			
	result=result.replace("<b>","");
	result=result.replace("</b>","");
	result=result.replace("<br>","\n");
	result=result.replace("<u>","");
	result=result.replace("</u>","");
		return result;
	}
	
	
	/**
	 * Required by SensorEventListener; accuracy changes are ignored.
	 */
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}
	
	/**
	 * Only ambient temperature events are handled; events from other sensor types are dropped.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		if(event.sensor.getType()==Sensor.TYPE_AMBIENT_TEMPERATURE){
			updateTemperature(event);
		}
	}
	
	/**
	 * Request code 7777 marks the share and email choosers started from the menu; returning from
	 * either shows an interstitial, and any return resumes ads.
	 */
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		AdManager.getInstance().resume();
		if(requestCode==7777)
		AdManager.getInstance().showInterstitial(this);
	}
	
	/**
	 * Filled in onCreate from string resources; index i titles sectionValues[i].
	 */
	private String[] sectionTitles=new String[sectionCount];
	
	/**
	 * One single-element row per section, so each group has one child text. The rows start empty,
	 * LoadTask fills them, and refreshTempViews later rewrites row 8.
	 */
	String sectionValues[][]={
			{""},
			{""},
			{""},
			{""},
			{""},
			{""},
			{""},
			{""},
			{""},
			{""},
			{""}
	};
	
	/**
	 * Sets the titles, theme, full screen and action bar, fills default texts and number formats,
	 * and builds a RelativeLayout holding a divider and the expandable list. It then adds the ad
	 * view to the decor view, shows a progress dialog and starts LoadTask, which dismisses the
	 * dialog.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		sectionTitles[0]=getString(R.string.m_summary);
		sectionTitles[1]=getString(R.string.m_system);
		sectionTitles[2]=getString(R.string.m_processor);
		sectionTitles[3]=getString(R.string.m_graphics_processing_unit);
		sectionTitles[4]=getString(R.string.m_audio_chip);
		sectionTitles[5]=getString(R.string.m_memory);
		sectionTitles[6]=getString(R.string.m_display);
		sectionTitles[7]=getString(R.string.m_camera);
		sectionTitles[8]=getString(R.string.m_temperature);
		sectionTitles[9]=getString(R.string.m_battery);
		sectionTitles[10]=getString(R.string.m_sensors);
		
        // getBatteryInfo and the views built below use context, so it must be set before LoadTask
        // starts.
        context = this;
        
        ThemeUtils.applyTheme(this,this.getWindow().getDecorView());
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        ActionBar actionBar = getActionBar();
        
        actionBar.setIcon(R.drawable.icon_main);
        actionBar.setSubtitle(getString(R.string.main_menu));
        
        try{
        	// Looks up the platform's action bar title and subtitle views by name to recolor them.
        	// Where these ids do not exist, findViewById returns null, and the resulting exception
        	// is caught and printed.
        	int textViewId = getResources().getIdentifier("action_bar_title", "id", "android");
        	TextView textView = findViewById(textViewId);
        	textView.setTextColor(0xEE08B608);
        	textViewId = getResources().getIdentifier("action_bar_subtitle", "id", "android");
        	textView = findViewById(textViewId);
        	textView.setTextColor(0xEE08B608);
        }catch(Exception err){err.printStackTrace();}
        
   	 // Tiles the background bitmap in both directions across the action bar.
   	 Bitmap bm=BitmapFactory.decodeResource(getResources(), R.drawable.background);
	 BitmapDrawable bitmapDrawable = new BitmapDrawable(bm);
	 bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
	 actionBar.setBackgroundDrawable(bitmapDrawable);

	
	// Defaults shown where the loaders find nothing. getSummaryInfo, run last by LoadTask, reads
	// these.
	totalRam=getString(R.string.unknown);
	displayInfo=getString(R.string.unknown);
        
		loadingText=getString(R.string.loading2);
		errorText=getString(R.string.error);

    
    processorName=getString(R.string.unknown); 
    cpuMaxFreq=getString(R.string.unknown);
    cpuCores=getString(R.string.unknown);
    
    
    // The formats use no grouping, so only the decimal separator set here affects their output.
    numberSymbols = new DecimalFormatSymbols(Locale.GERMAN);
    numberSymbols.setDecimalSeparator('.');
    decimalFormat = new DecimalFormat("#.#",numberSymbols);
	
	DisplayMetrics dm = new DisplayMetrics(); 
	getWindowManager().getDefaultDisplay().getMetrics(dm);
	screenHeight=dm.heightPixels;
    
    sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
    // Null when the device has no ambient temperature sensor.
    tempSensor = sensorManager.getDefaultSensor(Sensor.TYPE_AMBIENT_TEMPERATURE);
    
    rootLayout = new RelativeLayout(this);   
    rootLayout.setLayoutParams(new LinearLayout.LayoutParams(  
		      LinearLayout.LayoutParams.MATCH_PARENT, 
		      LinearLayout.LayoutParams.MATCH_PARENT));
    
    ThemeUtils.applyTheme(this,rootLayout);
    setContentView(rootLayout);
    
    // Thin separator line at the top of the layout
    final View divider = new View(this); 
	final LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(  
			   LinearLayout.LayoutParams.MATCH_PARENT,1);
    // The list's layout rules refer to id 100, not to this id.
    divider.setId(2);
    divider.setBackgroundDrawable(ThemeUtils.lineDrawable);
    divider.setLayoutParams(dividerParams);    
    
   	rootLayout.addView(divider);
   	
    expandableList=new ExpandableListView(context);   
    infoAdapter=new InfoAdapter(context,this.sectionTitles,this.sectionValues);
    expandableList.setAdapter(infoAdapter);
      
    RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);   
    // Id 100 is the id onResume gives the ad view, so the list ends above the ad; until the ad is
    // added, the ABOVE rule has no anchor.
    int id=100;
    lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    lp.addRule(RelativeLayout.ABOVE,id);
    
    rootLayout.addView(expandableList,lp);
     
    // Zero makes the scrolling cache color transparent, so the themed background shows through.
    expandableList.setCacheColorHint(0);
    
    expandableList.setGroupIndicator(null); 
   
    expandableList.setDivider(ThemeUtils.dividerDrawable);
   	expandableList.setDividerHeight(1);
    expandableList.setChildDivider(ThemeUtils.dividerDrawable);
	
	// Opens the summary group; LoadTask expands it again once its text is filled.
	expandableList.expandGroup(0);
	
	
	decorView = (ViewGroup) MainActivity.this.getWindow().getDecorView();
	// The AdView gets adHandler, whose messages toggle this view's visibility.
	adView = new AdView(context,adHandler);
	decorView.addView(adView);
	  
	
	// Indeterminate and not cancelable, so the dialog stays until LoadTask dismisses it on the UI
	// thread.
	ProgressDialog dialog = ProgressDialog.show(MainActivity.this,
						getString(R.string.app_name), getString(R.string.loading2), true, false);
	new Thread(new LoadTask(this,dialog)).start();
	
    }	 

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    getMenuInflater().inflate(R.menu.main_activity_actions, menu);
	    return super.onCreateOptionsMenu(menu);
	}

	 /**
	  * Share sends the plain summary text, and email sends the full HTML report converted to
	  * styled text. Both use request code 7777 so that onActivityResult shows an interstitial on
	  * return, while games and about open their activities directly.
	  */
	 @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	    	boolean result=true;
	        // Handle item selection
	        switch (item.getItemId()) {
	            case R.id.share:
	            	{
	            	Intent sendIntent = new Intent();
			    	sendIntent.setAction(Intent.ACTION_SEND);
			    	sendIntent.setType("text/plain");
			    	sendIntent.putExtra(Intent.EXTRA_TEXT, getPlainReport());
			    	startActivityForResult(Intent.createChooser(sendIntent, getString(R.string.share)),7777);
	            	}
	            	break;
	            case R.id.email:
	            	Intent intent = new Intent(Intent.ACTION_SENDTO);
			    	intent.setData(Uri.parse("mailto:")); // only email apps should handle this
			    	intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
			    	intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(getReportHtml()));
			        	startActivityForResult(Intent.createChooser(intent, getString(R.string.email)),7777);
	            	break;
	            case R.id.games:
	            	startActivity(new Intent(this,GamesActivity.class));
	            	break;
	            case R.id.about:
	            	startActivity(new Intent(this,AboutActivity.class));
	            	break;
	            default:
	            	result=super.onOptionsItemSelected(item);
	        }
	        
	        return result;
	    }
	 
	 /**
	  * Undoes what onResume set up: it pauses ads, removes the ad view from rootLayout,
	  * unregisters the sensor listener and battery receiver, and stops the polling thread.
	  * unregisterReceiver throws for a receiver that is not registered, so these calls rely on
	  * onResume having run first.
	  */
	 @Override
	 protected void onPause() {
	    	super.onPause();
		AdManager.getInstance().pause();
		rootLayout.removeView(AdManager.getInstance().getAdView());
	 	sensorManager.unregisterListener(this);
		unregisterReceiver(batteryReceiver);
		pollingThread.running=false;
	 }
	 
	 /**
	  * Adds the ad view at the bottom with id 100, which the list's ABOVE rule points to. It then
	  * registers the temperature listener at the fastest rate and the battery receiver, and starts
	  * a new polling thread. Registering for the sticky battery action delivers the current state
	  * right away, so battery temperatures appear without waiting for a change.
	  */
	 @Override
	 protected void onResume() {
		 super.onResume();
		 AdManager.getInstance().resume();
    	RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
    	    	RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    	
    	rp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    	rp.setMargins(0, (int)(screenHeight*0.01),0, 0);
		
		
		if(AdManager.getInstance().getAdView()!=null){
    		View adView=AdManager.getInstance().getAdView();
    		adView.setId(100);
    		rootLayout.addView(adView,rp);
    			
    	}
    	
		sensorManager.registerListener(this, tempSensor, SensorManager.SENSOR_DELAY_FASTEST);
		registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		
		pollingThread=new PollingThread(this);
		pollingThread.start();
		 
	 }
	 
		/**
		 * Changes adView's visibility by message code: arg1 1 hides it, 4 and 5 show it, and other
		 * codes are ignored.
		 */
		private class AdHandler extends Handler{
			
			Activity mainActivity;
			
			public AdHandler(Activity mainActivity){
				this.mainActivity=mainActivity;
			}

			@Override
			public void handleMessage(Message msg){
        		if(msg.arg1==1){
        			adView.setVisibility(View.INVISIBLE);
        		}
        		if(msg.arg1==4){
        			adView.setVisibility(View.VISIBLE);
        		}
        		if(msg.arg1==5){
        			adView.setVisibility(View.VISIBLE);
        		}
        	}
			
		}
		
		
		/**
		 * For arg1 1, casts obj to a SensorEvent and passes it to updateTemperature; other codes
		 * are ignored.
		 */
		private class SensorHandler extends Handler{
			
			Activity mainActivity;
			
			public SensorHandler(Activity mainActivity){
				this.mainActivity=mainActivity;
			}

			@Override
			public void handleMessage(Message msg){
				if(msg.arg1==1){
					((MainActivity)mainActivity).updateTemperature((SensorEvent)msg.obj);	
				}
			}
		}
	 
	 /**
	  * Runs on a background thread and fills every section value, the summary last. Only the
	  * temperature refresh, the list expansion and the dialog dismissal are posted to the UI thread.
	  */
	 private class LoadTask implements Runnable {
			
			MainActivity mainActivity;
			ProgressDialog dialog;
			
			public LoadTask(MainActivity mainActivity,ProgressDialog dialog){
				this.mainActivity=mainActivity;
				this.dialog=dialog;
			}
			
			@Override
			public void run() {
				// Each call runs here, off the UI thread, and stores its text in the row that
				// matches sectionTitles.
				sectionValues[1][0]=getSystemInfo();
				sectionValues[2][0]=getCpuInfo();
				sectionValues[3][0]="";
				sectionValues[4][0]=getAudioInfo();
				sectionValues[5][0]=getMemoryInfo();
				sectionValues[6][0]=getDisplayInfo();
				sectionValues[7][0]=getCamerasInfo();
				sectionValues[8][0]=getTempInfo();

				sectionValues[9][0]=getBatteryInfo();
				sectionValues[10][0]=getSensorsInfo();
				// The summary is built last, as it reads processorName, cpuCores, cpuMaxFreq,
				// totalRam, displayInfo and the megapixel fields that the calls above fill.
				sectionValues[0][0]=getSummaryInfo(); 
				
				runOnUiThread( new Runnable(){

					@Override
					public void run() {
						// Shows the readings that arrived while getTempInfo's placeholders were
						// being stored.
						refreshTempViews();
						expandableList.expandGroup(0);
						dialog.dismiss();
					}
					
				});
			}
			
		}
	 
	 
		  /**
		   * Registered in onResume and unregistered in onPause; each battery broadcast updates
		   * both battery temperature strings and then the temperature section.
		   */
		  private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					// Battery temperature is reported in tenths of a degree Celsius
					int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 200);
					// A missing extra defaults to 200, which is 20 degrees; 315 gives "31.5" C and
					// 31.5*1.8+32 = 88.7 F.
					batteryTempC=decimalFormat.format((1./10.)*temperature);
					batteryTempF=decimalFormat.format((1./10.)*temperature*1.8+32);
					refreshTempViews();

				}
			};

}
