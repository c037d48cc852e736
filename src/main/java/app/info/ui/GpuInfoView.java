/*
 * Queries the device's OpenGL ES renderer once, when its GL surface is first created, and
 * publishes the result to the rest of the app. The constructor reads the supported ES version from
 * ActivityManager and asks for an ES 2 context when the device supports one. onSurfaceCreated then
 * builds a list of HTML-tagged lines: section headers are wrapped in <u>, and each entry is a bold
 * label followed by its value. It saves a short vendor-plus-renderer string and the full list as
 * preferences through SysInfoHelper, then sends empty message 0 to the supplied handler so its
 * owner can reload them. Nothing is ever drawn.
 */
package app.info.ui;

import com.miladex.systeminfo.R;

import app.deviceinfo.SysInfoHelper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;

import java.nio.IntBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The lint check is suppressed because the only constructor takes an Activity and a Handler, not
 * the standard signatures that XML inflation needs.
 */
@SuppressLint("ViewConstructor")
public class GpuInfoView extends GLSurfaceView implements GLSurfaceView.Renderer
{
	/**
	 * These three are set once in the constructor and then read on the GL thread in
	 * onSurfaceCreated.
	 */
	private boolean supportsGles2 = false;
	private boolean supportsGles3 = false;
	private String glEsVersion;

	/**
	 * Receives message 0 after the preferences are written; the send happens on the GL thread, and
	 * the message is handled on the handler's own looper.
	 */
	private Handler handler;
	private Activity activity;

	public GpuInfoView( Activity context, Handler handler )
	{
		super( context );
		this.handler = handler;
		
		this.activity = context;

		ActivityManager am = ( ActivityManager ) context.getSystemService( Context.ACTIVITY_SERVICE );
		ConfigurationInfo info = am.getDeviceConfigurationInfo();

		// reqGlEsVersion holds the major version in its high 16 bits and the minor version in its
		// low 16 bits. For example, 0x30002 (ES 3.2) sets both flags, while 0x20000 sets only
		// supportsGles2.
		supportsGles2 = info.reqGlEsVersion >= 0x20000;
		supportsGles3 = info.reqGlEsVersion >= 0x30000;
		// Used only for the ES 3 label, where it becomes "OpenGL ES " followed by this string.
		glEsVersion = info.getGlEsVersion();

		// The ES 2 limits below can only be queried in an ES 2 context, which must be asked for
		// before the renderer is set.
		if ( supportsGles2 )
			setEGLContextClientVersion( 2 );
		// setRenderer starts the GL thread, and onSurfaceCreated runs there once a surface exists.
		// If the EGL context is lost and recreated, it runs again, which rewrites the preferences
		// and resends the message.
		setRenderer( this );
	}

	/** Collects the GPU details, stores them as preferences and notifies the handler. */
	@Override
	public void onSurfaceCreated( GL10 gl, EGLConfig config )
	{
		// Four ints leave room for the two values of the viewport query; every other query here
		// reads index 0 only.
		IntBuffer intBuf = IntBuffer.allocate( 4 );

		String gpuEsVersion;
		// ES 3 devices show the version reported by the device, ES 2 devices show a fixed label,
		// and anything else falls back to the driver's GL_VERSION string.
		if ( supportsGles3 )
			gpuEsVersion = "OpenGL ES " + glEsVersion;
		else if ( supportsGles2 )
			gpuEsVersion = "OpenGL ES 2.0";
		else
			gpuEsVersion = gl.glGetString( GL10.GL_VERSION );


		ArrayList<String> gpuInfo = new ArrayList<>();
		// Lines containing <u> are treated as section headers by InfoListAdapter. Other lines are
		// split at "</b>" into label and value, so each entry must keep the form "<b>label</b>
		// value".
		gpuInfo.add( "<b><u>" + activity.getString( R.string.gpu_info ) + "</u><br></b>" );
		gpuInfo.add( "<b>" + activity.getString( R.string.model_renderer ) + "</b> " + gl.glGetString( GL10.GL_RENDERER ) );
		gpuInfo.add( "<b>" + activity.getString( R.string.vendor ) + "</b> " + gl.glGetString( GL10.GL_VENDOR ) );
		gpuInfo.add( "<b>" + activity.getString( R.string.opengl_es_version ) + "</b> " + gpuEsVersion );

		gpuInfo.add( "<b><br><u>" + activity.getString( R.string.advanced_features ) + "</u><br></b>" );

		// This is queried before the branch so that both branches can print it from indices 0 and
		// 1.
		gl.glGetIntegerv( GL10.GL_MAX_VIEWPORT_DIMS, intBuf );
		if ( supportsGles2 )
		{
			gpuInfo.add( "<b>" + activity.getString( R.string.viewport_size ) + "</b> " + intBuf.get( 0 ) + " x " + intBuf.get( 1 ) );

			gl.glGetIntegerv( GLES20.GL_MAX_RENDERBUFFER_SIZE, intBuf );
			// The query returns one value, which is printed twice as a square; for example, 8192
			// gives "8192 x 8192".
			gpuInfo.add( "<b>" + activity.getString( R.string.renderbuffer_size ) + "</b> " + intBuf.get( 0 ) + " x " + intBuf.get( 0 ) );

			gl.glGetIntegerv( GLES20.GL_MAX_CUBE_MAP_TEXTURE_SIZE, intBuf );
			gpuInfo.add( "<b>" + activity.getString( R.string.cube_map_texture_size ) + "</b> " + intBuf.get( 0 ) + " x " + intBuf.get( 0 ) );

			gl.glGetIntegerv( GL10.GL_MAX_TEXTURE_SIZE, intBuf );
			gpuInfo.add( "<b>" + activity.getString( R.string.texture_size ) + "</b> " + intBuf.get( 0 ) + " x " + intBuf.get( 0 ) );

			gl.glGetIntegerv( GLES20.GL_MAX_TEXTURE_IMAGE_UNITS, intBuf );
			gpuInfo.add( "<b>" + activity.getString( R.string.texture_units ) + "</b> " + String.valueOf( intBuf.get( 0 ) ) );

			gl.glGetIntegerv( GLES20.GL_MAX_VERTEX_TEXTURE_IMAGE_UNITS, intBuf );
			gpuInfo.add( "<b>" + activity.getString( R.string.vertex_texture_units ) + "</b> " + String.valueOf( intBuf.get( 0 ) ) );

			gl.glGetIntegerv( GLES20.GL_MAX_COMBINED_TEXTURE_IMAGE_UNITS, intBuf );
			gpuInfo.add( "<b>" + activity.getString( R.string.combined_texture_units ) + "</b> " + String.valueOf( intBuf.get( 0 ) ) );

			gl.glGetIntegerv( GLES20.GL_MAX_VERTEX_ATTRIBS, intBuf );
			gpuInfo.add( "<b>" + activity.getString( R.string.vertex_attributes ) + "</b> " + String.valueOf( intBuf.get( 0 ) ) );

			gl.glGetIntegerv( GLES20.GL_MAX_VERTEX_UNIFORM_VECTORS, intBuf );
			gpuInfo.add( "<b>" + activity.getString( R.string.vertex_uniform_vectors ) + "</b> " + String.valueOf( intBuf.get( 0 ) ) );

			gl.glGetIntegerv( GLES20.GL_MAX_VARYING_VECTORS, intBuf );
			gpuInfo.add( "<b>" + activity.getString( R.string.varying_vectors ) + "</b> " + String.valueOf( intBuf.get( 0 ) ) );

			gl.glGetIntegerv( GLES20.GL_MAX_FRAGMENT_UNIFORM_VECTORS, intBuf );
			gpuInfo.add( "<b>" + activity.getString( R.string.fragment_uniform_vectors ) + "</b> " + String.valueOf( intBuf.get( 0 ) ) );
		}
		else
		{
			// Without ES 2 support, the context is ES 1, so the fixed-function limits are listed
			// instead of the shader limits.
			gpuInfo.add( "<b>" + activity.getString( R.string.viewport_dims ) + "</b> " + intBuf.get( 0 ) + " x " + intBuf.get( 1 ) );

			gl.glGetIntegerv( GL10.GL_MAX_TEXTURE_SIZE, intBuf );
			gpuInfo.add( "<b>" + activity.getString( R.string.texture_size ) + "</b> " + intBuf.get( 0 ) + " x " + intBuf.get( 0 ) );

			gl.glGetIntegerv( GL10.GL_MAX_TEXTURE_STACK_DEPTH, intBuf );
			gpuInfo.add( "<b>" + activity.getString( R.string.texture_stack_depth ) + "</b> " + intBuf.get( 0 ) );

			gl.glGetIntegerv( GL10.GL_MAX_TEXTURE_UNITS, intBuf );
			gpuInfo.add( "<b>" + activity.getString( R.string.texture_units ) + "</b> " + intBuf.get( 0 ) );

			gl.glGetIntegerv( GL10.GL_DEPTH_BITS, intBuf );
			gpuInfo.add( "<b>" + activity.getString( R.string.depth_bits ) + "</b> " + intBuf.get( 0 ) );

			gl.glGetIntegerv( GL10.GL_DEPTH_BUFFER_BIT, intBuf );
			gpuInfo.add( "<b>" + activity.getString( R.string.depth_buffer_bit ) + "</b> " + intBuf.get( 0 ) );

			gl.glGetIntegerv( GL10.GL_LUMINANCE, intBuf );
			gpuInfo.add( "<b>" + activity.getString( R.string.luminance ) + "</b> " + intBuf.get( 0 ) );

			gl.glGetIntegerv( GL10.GL_LUMINANCE_ALPHA, intBuf );
			gpuInfo.add( "<b>" + activity.getString( R.string.luminance_alpha ) + "</b> " + intBuf.get( 0 ) );

			gl.glGetIntegerv( GL10.GL_MAX_LIGHTS, intBuf );
			gpuInfo.add( "<b>" + activity.getString( R.string.max_lights ) + "</b> " + intBuf.get( 0 ) );

			gl.glGetIntegerv( GL10.GL_MAX_MODELVIEW_STACK_DEPTH, intBuf );
			gpuInfo.add( "<b>" + activity.getString( R.string.modelview_stack_depth ) + "</b> " + intBuf.get( 0 ) );

			gl.glGetIntegerv( GL10.GL_MAX_PROJECTION_STACK_DEPTH, intBuf );
			gpuInfo.add( "<b>" + activity.getString( R.string.projection_stack_depth ) + "</b> " + intBuf.get( 0 ) );

			gl.glGetIntegerv( GL10.GL_MAX_ELEMENTS_INDICES, intBuf );
			gpuInfo.add( "<b>" + activity.getString( R.string.elements_indices ) + "</b> " + intBuf.get( 0 ) );

			gl.glGetIntegerv( GL10.GL_MAX_ELEMENTS_VERTICES, intBuf );
			gpuInfo.add( "<b>" + activity.getString( R.string.elements_vertices ) + "</b> " + intBuf.get( 0 ) );
		}

		// The extension names are space-separated. Trimming first avoids empty lines at either
		// end, and each space then becomes a line break; for example, "GL_A GL_B" becomes
		// "GL_A<br>GL_B".
		String gpuExtensions = gl.glGetString( GL10.GL_EXTENSIONS ).trim().replaceAll( " ", "<br>" );
		gpuInfo.add( "<b>" + activity.getString( R.string.extensions ) + "</b>" + gpuExtensions );


		// This is the short form, such as the vendor and renderer strings joined by one space,
		// kept under its own key apart from the full list.
		String gpuInfoLite = gl.glGetString( GL10.GL_VENDOR ) + " " + gl.glGetString( GL10.GL_RENDERER );
		SysInfoHelper.saveStringPreference( activity, "PERSIST_GPU_LITE_INFO", gpuInfoLite );
		SysInfoHelper.saveStringListPreference( activity, "PERSIST_GPU_FULL_INFO", gpuInfo );


		// The message is sent last so that both preferences are already saved when the handler's
		// owner reads them.
		handler.sendEmptyMessage( 0 );
	}

	/**
	 * Both remaining renderer callbacks are empty because the surface exists only to get a GL
	 * context for the queries above.
	 */
	@Override
	public void onSurfaceChanged( GL10 gl, int width, int height )
	{
	}

	@Override
	public void onDrawFrame( GL10 gl )
	{
	}
}
