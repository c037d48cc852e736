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
		// The "page" key must match the one read back in onCreate.
		args.putInt( "page", page );
		fragment.setArguments( args );
		return fragment;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		Log.d( "XXXX", "fragment " + pageIndex + " onResume()" );
	}
	
	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		pageIndex = getArguments().getInt( "page" );
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		Log.d( "XXXX", "ObjectFragment onCreateView: " + pageIndex );
		// Each registration here is undone in onDestroyView, so keep the two in step.
		View rootView = inflater.inflate( R.layout.row_5, container, false );
		((MainActivity) getActivity()).addPageListener( this );

		ListView itemsList = rootView.findViewById( R.id.info_list );
		// The adapter is created here, so updateList can only reach the list once this method has
		// run. It gets a copy: updateItems clears the list it holds, and page lists are shared.
		itemsList.setAdapter( adapter = new InfoListAdapter( getActivity(), R.layout.row_4, new ArrayList( ((MainActivity)getActivity()).getPageData( pageIndex ) ) ) );

		// the camera page needs the camera permission before it can show anything
		if ( pageIndex == 9 && androidx.core.content.ContextCompat.checkSelfPermission( getActivity(), android.Manifest.permission.CAMERA ) != PackageManager.PERMISSION_GRANTED )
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
					androidx.core.app.ActivityCompat.requestPermissions( getActivity(), new String[]{ android.Manifest.permission.CAMERA }, 1234 );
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
	public void onDestroyView()
	{
		((MainActivity) getActivity()).removePageListener( this );
		super.onDestroyView();
	}

	@Override
	public int getPageIndex()
	{
		return pageIndex;
	}
}
