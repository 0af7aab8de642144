/*
 * Fills a grid with one image cell for each CedianObject in the list, loading each cell's image
 * from that object's picture path, and reuses cell views through a holder kept in the view tag.
 */
package app.ixdatia;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.langrui.pms.R;
import com.dorbeza.lrapp.cky.object.CedianObject;

import java.util.List;

import app.shape.QuxianRepository;

public class CedianGridAdapter extends BaseAdapter {

	public Context context;
	/**
	 * Kept by reference, so getCount and getView read the list's current contents on each call.
	 */
	public List<CedianObject> cedianList;
	
	public CedianGridAdapter(Context context, List<CedianObject> cedianList) {
		this.context = context;
		this.cedianList = cedianList;
	}

	@Override
	public int getCount() {
		return cedianList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the list element.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.cky_zenlevia_view_cd_view_griditem, null);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// The image view is looked up again on every call, even when the holder comes from a
		// recycled view.
		holder.imageView = (ImageView) convertView.findViewById(R.id.image);
		CedianObject cedian = cedianList.get(position);
		QuxianRepository.loadImage(context, holder.imageView, cedian.getPicturePath());
		
		return convertView;
	}
	
	public static class ViewHolder{
		public ImageView imageView;
	}
}
