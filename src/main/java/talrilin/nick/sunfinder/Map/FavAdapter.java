/*
 * RecyclerView adapter listing favourite addresses in rv_item rows, each with a street-name title,
 * a country/region/city subtitle and a star icon. onBindViewHolder builds the subtitle and writes
 * it back into the Address's subThoroughfare, so binding modifies the list items themselves. Each
 * ViewHolder routes taps by view: the star reports onRemoveFavClick and the rest of the row
 * reports onFavItemClick, both with the adapter position and only to a listener that has been set.
 */
package talrilin.nick.sunfinder.Map;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.location.Address;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import talrilin.nick.sunfinder.MainFragment;
import talrilin.nick.sunfinder.R;

public class FavAdapter extends RecyclerView.Adapter<FavAdapter.ViewHolder> {

    /**
     * The list is held by reference from the constructor or setData, so the caller's list and this
     * adapter see the same Address objects.
     */
    private ArrayList<Address> mLocations;
    private Context context;
    private ItemClickListener mClickListener;
    /**
     * mFavListener receives star taps; mClickListener receives taps anywhere else on the row.
     */
    private ItemClickListener mFavListener;

    // data is passed into the constructor
    FavAdapter(ArrayList<Address> data, Context context) {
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
    public void onBindViewHolder(ViewHolder holder, int position) {
        Address addres = mLocations.get(position);
        holder.tvName.setText(addres.getThoroughfare());

        //Filter the address city only to the line
        String line="";
        if (addres.getCountryName()!=null){
            line = line + addres.getCountryName() + " ";
        }
        if (addres.getAdminArea()!=null){
            line = line + addres.getAdminArea() + " ";
        }
        if (addres.getLocality()!=null){
            line = line + addres.getLocality();
        }
        if(line.isEmpty()){  // if none of the address fields is set dont filter
            // With no parts found, the existing subThoroughfare is kept as the subtitle. Rebinding
            // an item whose fields are unchanged recomputes the same line, so repeated binds are
            // stable.
            addres.setSubThoroughfare(addres.getSubThoroughfare());
        }else {
            addres.setSubThoroughfare(line);
        }

        holder.tvAddress.setText(addres.getSubThoroughfare());

        // An empty subtitle, including a null one that TextView shows as empty, collapses its row.
        // The title then gets extra padding and a larger size to take up that height.
        if (holder.tvAddress.getText().length() == 0){  // if the line is empty remove it and take its height.
            holder.tvAddress.setVisibility(View.GONE);
            holder.tvName.setPadding(0,16,0,16);
            holder.tvName.setIncludeFontPadding(true);
            holder.tvName.setTextSize(22);
        }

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

        /**
         * Runs once per created holder, not per bind. It sets the themed icon, tags the star so
         * onClick can tell it from the row, and starts a single 800 ms shrink of the star to 80%
         * scale.
         */
        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvAddress = itemView.findViewById(R.id.tvAddress);
            ivStar = itemView.findViewById(R.id.ivStar);
            checkTheme();
            ivStar.setTag("fave");
            ivStar.setOnClickListener(this);
            itemView.setOnClickListener(this);

            ObjectAnimator scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(
                    ivStar,
                    PropertyValuesHolder.ofFloat("scaleX", 0.8f),
                    PropertyValuesHolder.ofFloat("scaleY", 0.8f));
            scaleAnimator.setDuration(800);
            scaleAnimator.start();
        }

        @Override
        public void onClick(View view) {
            // The identity check works because the tag was set from the same interned "fave"
            // literal. The row itself carries no tag and goes to the else branch.
            if (view.getTag() == "fave"){
                if (mFavListener != null) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while a layout
                    // change is pending; the listener receives it as is.
                    mFavListener.onRemoveFavClick(view, getAdapterPosition());
                }
            }else {
                if (mClickListener != null) {
                    mClickListener.onFavItemClick(view, getAdapterPosition());
                }
            }
        }
        /**
         * This reads the static MainFragment.THEME: 0 shows a star and 1 a ship wheel. Any other
         * value leaves the icon from the row layout.
         */
        private void checkTheme(){
            switch (MainFragment.THEME){
                case 0:
                    ivStar.setImageResource(R.drawable.ic_star_fav);
                    break;
                case 1:
                    ivStar.setImageResource(R.drawable.ship_wheel);

            }
        }
    }

    // convenience method for getting data at click position
    Address getAddress(int id) {
        // id must be a valid index into the current list.
        return mLocations.get(id);
    }

    // allows clicks events to be caught
    void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    void setFavListener(ItemClickListener itemFavListener) {
        this.mFavListener = itemFavListener;
    }



    // parent activity will implement this method to respond to click events
    public interface ItemClickListener {
        void onFavItemClick(View fav,int position);
        void onRemoveFavClick(View remove,int position);
    }

    public void setData(ArrayList<Address> locations) {
        // This swaps the list without any notify call, so the RecyclerView redraws only when the
        // caller notifies it.
        this.mLocations = locations;
    }
}
