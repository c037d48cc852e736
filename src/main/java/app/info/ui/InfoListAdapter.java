/*
 * Shows the HTML-tagged info lines as two-column rows in a ListView. getView splits each string at
 * "</b>" into a label and a value, and any line containing <u> becomes a centred section header
 * with the value column hidden. updateItems swaps the whole list on the UI thread, and ids are
 * derived from item text so that rows keep their ids across updates.
 */
package app.info.ui;

import app.deviceinfo.SysInfoHelper;

import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.miladex.systeminfo.R;

import java.util.List;

public class InfoListAdapter extends ArrayAdapter
{
	private Activity activity;
	public InfoListAdapter(Activity context, int textViewResourceId, List objects )
	{
		super( context, textViewResourceId, objects );
		this.activity = context;
	}
	
	/**
	 * The swap is posted to the UI thread because callers may run on other threads. Any exception
	 * is printed and dropped, which can leave the list cleared but not refilled.
	 */
	public void updateItems( final List items )
	{
		activity.runOnUiThread( new Runnable()
		{
			@Override
			public void run()
				{
					try
					{
						clear();
						addAll( items );
						notifyDataSetChanged();
					}
					catch ( Throwable tr )
					{
						tr.printStackTrace();
					}
				}
		} );
	}

	@Override
	public long getItemId( int position )
	{
		// The id comes from the item's text, so an item keeps the same id across updates while its
		// text is unchanged; equal strings share one id.
		return Math.abs( ((String)getItem( position )).hashCode() );
	}

	@Override
	public boolean hasStableIds()
	{
		return true;
	}

	@Override
	public View getView( final int position, View convertView, final ViewGroup parent )
	{
		View row = convertView;
		LayoutInflater inflater = activity.getLayoutInflater();

		if ( row == null )
			row = inflater.inflate( R.layout.row_4, parent, false );

		TextView label = row.findViewById( R.id.label_val );
		TextView value = row.findViewById( R.id.label_name );
		
		String lab = "", val = "";
		// For example, "<b>Vendor:</b> ARM" gives lab "<b>Vendor:</b>" and val "ARM". A header has
		// nothing after its last "</b>", so split drops the trailing empty part, and lab and val
		// stay "".
		String itemArray[] = ( (String) getItem( position ) ).split( "</b>" );
		if ( itemArray.length > 1 )
		{
			lab = itemArray[ 0 ].trim() + "</b>";
			val = itemArray[ 1 ].trim();
		}

		// For example, "<b><u>GPU</u><br></b>" is cleaned to "<b>GPU</b>".
		if ( ( (String) getItem( position ) ).contains( "<u>" ) )
		{ //section header
			String cleaned = ( (String) getItem( position ) ).replaceAll( "<u>", "" ).replaceAll( "</u>", "" ).replace( ":", "" ).replaceAll( "<br>", "" );
			label.setBackgroundColor( SysInfoHelper.getThemeAttrColor( activity, R.attr.actionBarItemBackground ) );
			label.setText( Html.fromHtml( cleaned ) );
			label.setGravity( Gravity.CENTER_HORIZONTAL );

			value.setVisibility( View.GONE );
		}
		else
		{
			// Both branches reset gravity, background and visibility, because a recycled row may
			// have been set up by the other branch.
			label.setGravity( Gravity.RIGHT );
			label.setBackgroundColor( Color.TRANSPARENT );

			label.setText( Html.fromHtml( lab.replace( ":", "" ) ) );

			value.setGravity( Gravity.LEFT );
			value.setBackgroundColor( Color.TRANSPARENT );
		
			value.setText( Html.fromHtml( val ) );
			value.setVisibility( View.VISIBLE );
		}

		return row;
	}
}
