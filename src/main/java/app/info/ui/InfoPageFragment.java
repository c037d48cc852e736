package app.info.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.deviceinfo.InfoUpdateListener;

import com.miladex.systeminfo.R;
import com.miladex.systeminfo.activities.MainActivity;

import java.util.ArrayList;

public class InfoPageFragment extends Fragment implements InfoUpdateListener
{
	private int pageIndex;

	InfoListAdapter adapter;

	public static InfoPageFragment newInstance( int page )
	{
		InfoPageFragment fragment = new InfoPageFragment();
		Bundle args = new Bundle();
		// The "page" key must match the one read back in p0.
		args.putInt( "page", page );
		fragment.x1( args );
		return fragment;
	}

	@Override
	public void K0()
	{
		super.K0();
		Log.d( "XXXX", "fragment " + pageIndex + " onResume()" );
	}
	
	@Override
	public void p0( Bundle savedInstanceState )
	{
		super.p0( savedInstanceState );
		pageIndex = r().getInt( "page" );
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		Log.d( "XXXX", "ObjectFragment onCreateView: " + pageIndex );
		// Each registration here is undone in w0, so keep the two in step.
		View rootView = inflater.inflate( R.layout.row_5, container, false );
		((MainActivity) l()).addPageListener( this );

		ListView itemsList = rootView.findViewById( R.id.info_list );
		// The adapter is created here, so updateList can only reach the list once this method has
		// run.
		itemsList.setAdapter( adapter = new InfoListAdapter( l(), R.layout.row_4, ((MainActivity)l()).getPageData( pageIndex ) ) );

		// the camera page needs the camera permission before it can show anything
		if ( pageIndex == 9 && androidx.core.content.a_2.a( l(), android.Manifest.permission.CAMERA ) != PackageManager.PERMISSION_GRANTED )
		{
			// The list is hidden and the prompt shown instead. The list stays bound to its
			// adapter, so updates still arrive.
			itemsList.setVisibility( View.GONE );
			TextView permissionInfo = rootView.findViewById( R.id.permission_info );
			permissionInfo.setVisibility( View.VISIBLE );
			permissionInfo.setText( R.string.camera_permission_info );
			Button permissionRequest = rootView.findViewById( R.id.permission_request );
			permissionRequest.setVisibility( View.VISIBLE );
			permissionRequest.setOnClickListener( new View.OnClickListener()
			{
				@Override
				public void onClick( View v )
				{
					Log.d( "XXXX", "requesting permission CAMERA" );
					// The outcome goes to the activity with request code 1234, not to this
					// fragment.
					androidx.core.app.ActivityCompat.requestPermissions( l(), new String[]{ android.Manifest.permission.CAMERA }, 1234 );
				}
			} );
		}

		return rootView;
	}
	
	@Override
	public void updateList( ArrayList pageData )
	{
		adapter.updateItems( pageData );
	}
	
	@Override
	public void w0()
	{
		((MainActivity) l()).removePageListener( this );
		super.w0();
	}

	@Override
	public int getPageIndex()
	{
		return pageIndex;
	}
}
