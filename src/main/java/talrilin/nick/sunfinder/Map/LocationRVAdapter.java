package talrilin.nick.sunfinder.Map;

import android.content.Context;
import android.location.Address;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import talrilin.nick.sunfinder.R;

/**
 * Lists geocoded search results. Rows are tappable, and there is no star action.
 */
public class LocationRVAdapter extends RecyclerView.Adapter<LocationRVAdapter.ViewHolder> {

    private ArrayList<Address> mLocations;
    private Context context;
    private ItemClickListener mClickListener;

    // data is passed into the constructor
    LocationRVAdapter(ArrayList<Address> data, Context context) {
        // The list is held by reference, not copied.
        this.mLocations = data;
        this.context= context;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.rv_item, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(LocationRVAdapter.ViewHolder holder, int position) {
        Address addres = mLocations.get(position);
          holder.tvName.setText(addres.getThoroughfare());

        //Filter the address city only to the line
        String line="";
        // Builds "country admin locality" from whichever parts are non-null. If locality is null,
        // the line ends with a space.
        if (addres.getCountryName()!=null){
            line = line + addres.getCountryName() + " ";
        }
        if (addres.getAdminArea()!=null){
            line = line + addres.getAdminArea() + " ";
        }
        if (addres.getLocality()!=null){
            line = line + addres.getLocality();
        }
        // The result overwrites the Address's sub-thoroughfare on each bind. An empty line leaves
        // it unchanged.
        if(line.isEmpty()){  // if none of the address fields is set dont filter
            addres.setSubThoroughfare(addres.getSubThoroughfare());
        }else {
            addres.setSubThoroughfare(line);
        }

        // A null sub-thoroughfare shows as empty text.
        holder.tvAddress.setText(addres.getSubThoroughfare());
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mLocations.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView tvName;
        TextView tvAddress;
        ImageView ivStar;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvAddress = itemView.findViewById(R.id.tvAddress);
            ivStar = itemView.findViewById(R.id.ivStar);
            // The shared row layout includes a star, which this list hides because it has no
            // favourite action.
            ivStar.setVisibility(View.GONE);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mClickListener != null) {
                // getAdapterPosition can be NO_POSITION (-1) during removal, so the listener must
                // allow it.
                mClickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }

    // convenience method for getting data at click position
    Address getAddress(int id) {
        return mLocations.get(id);
    }

    // allows clicks events to be caught
    void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // parent activity will implement this method to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Does not notify the adapter; the caller must call a notify method afterwards.
     */
    public void setData(ArrayList<Address> locations) {
        this.mLocations = locations;
    }
}
