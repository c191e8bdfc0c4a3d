/*
 * Binds feast records to list rows. Each record is a colon-separated string: fields 0 and 1 hold
 * the name, 3 and 4 a written date, 2 a month/day date, and 5 the thumbnail key. English uses the
 * second field of each pair and every other language the first. Rows are recycled through a
 * ViewHolder, recoloured from the black-on-white setting on each bind, and given a thumbnail from
 * the loader's map.
 */
package app.feast;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obveren.android.paraklisis.R;
import com.obveren.android.paraklisis.SettingsActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public final class FeastListAdapter extends BaseAdapter {
    
  /**
   * Static, so it is replaced by whichever adapter was constructed last.
   */
  public static LayoutInflater inflater = null;
  
  public ArrayList<String> items; //colon-separated feast records
  public Activity activity;
  public BitmapLoader bitmapLoader;

  public FeastListAdapter(Activity incomingActivity, ArrayList list) {
    items = list;
    activity = incomingActivity;
    inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    bitmapLoader = new BitmapLoader(activity);
  }

  @Override
  public final int getCount() {
    return items.size();
  }

  @Override
  public final Object getItem(int position) {
    // Returns the position itself, not the record string.
    return position;
  }

  @Override
  public final long getItemId(int position) {
    return position;
  }
  
  /**
   * Stored in the row's tag so that recycled rows skip the findViewById lookups.
   */
  public static final class ViewHolder {
    public TextView nameView;
    public TextView dateView;
    public ImageView imageView;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    View vi=convertView;
    if(convertView==null) {
      vi = inflater.inflate(R.layout.row, null);
      holder = new ViewHolder();
      holder.nameView = vi.findViewById(R.id.NAME);
      holder.dateView = vi.findViewById(R.id.DATE);
      holder.imageView = vi.findViewById(R.id.IMAGE);
      vi.setTag(holder);
    } else {
      holder = (ViewHolder) vi.getTag();
    }

    // Colours are set on every bind, so a recycled row takes on the current setting instead of
    // keeping its old colours.
    boolean blackOnWhite = SettingsActivity.isBlackOnWhite(activity);
    if (blackOnWhite){
        holder.nameView.setTextColor(Color.BLACK);
        holder.dateView.setTextColor(Color.BLACK);
        vi.setBackgroundColor(activity.getResources().getColor(R.color.white));
    } else {
        holder.nameView.setTextColor(activity.getResources().getColor(R.color.white));
        holder.dateView.setTextColor(activity.getResources().getColor(R.color.white));
        vi.setBackgroundColor(activity.getResources().getColor(R.color.dark));
    }

    final String item = items.get(position);
    String lang = activity.getResources().getString(R.string.lang);
    String name;
    String date;
    if (lang.equals("en")){
      name = item.split(":")[1];
      date =item.split(":")[4];
    } else {
      //all other languages use the first name and date fields
      name = item.split(":")[0];
      date = item.split(":")[3];
    }
    holder.nameView.setText(name);
    // Example: with lang "en", field 4 empty and field 2 "08/15", the date parses as month 8, day
    // 15 and prints as "August 15" under an English default locale. Non-English layouts use "d
    // MMMM", which gives "15 August".
    if  (date.trim().length() == 0) {
    	//fall back to the MM/dd date and format it for the language
    	date = item.split(":")[2];
    	if  (date.trim().length() > 0) {
    		SimpleDateFormat dF = new SimpleDateFormat("MM/dd");
    		Date d = null;
    		try {
    			d =  dF.parse(date);
    		} catch (ParseException e ) {

    		}
            SimpleDateFormat sdf = null;
    		if (lang.equals("en")){
                sdf = new SimpleDateFormat("MMMM d");
            } else {
                sdf = new SimpleDateFormat("d MMMM");
            }
            String output = sdf.format(d);
            date = output;
    	}
    }
    // An empty date leaves the date line blank. Otherwise the date is prefixed with the FeastDay
    // label, as in "<label>: August 15".
    if (date.length() == 0) {
        date = "";
    } else {
        date = activity.getResources().getString(R.string.FeastDay) + ": " + date ;
    }
    holder.dateView.setText(date);
    // Field 5 builds the key, so "x" becomes "thumbnails/x_t.png". A key not in the map gives
    // null, and the row shows no image.
    holder.imageView.setImageBitmap(bitmapLoader.bitmaps.get("thumbnails/" + item.split(":")[5] + "_t.png"));
    return vi;
  }



}
