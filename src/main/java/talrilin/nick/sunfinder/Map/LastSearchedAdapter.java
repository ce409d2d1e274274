/*
 * RecyclerView adapter for recently searched addresses, sharing the rv_item layout with the
 * favourites list. Binding builds a country/region/city subtitle into each Address's
 * subThoroughfare and tags both the row and its star with the bound position. Clicks report that
 * tag rather than getAdapterPosition: the star goes to onAddFavClick through mLastListener, and
 * the row goes to onLastItemClick through mClickListener. MainFragment.THEME picks the star icon
 * and its looping animation.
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

public class LastSearchedAdapter extends RecyclerView.Adapter<LastSearchedAdapter.ViewHolder> {

    private ArrayList<Address> mLocations;
    private Context context;
    private ItemClickListener mClickListener;
    /**
     * mLastListener receives star taps (add to favourites); mClickListener receives taps on the
     * rest of the row.
     */
    private ItemClickListener mLastListener;

    // data is passed into the constructor
    LastSearchedAdapter(ArrayList<Address> data, Context context) {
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
        // The position is stored on both views at bind time. A row moved by a list change without
        // a rebind still reports its old index.
        holder.ivStar.setTag(position);
        holder.itemView.setTag(position);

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
            // When no part is set, the existing subThoroughfare stays as the subtitle.
            addres.setSubThoroughfare(addres.getSubThoroughfare());
        }else {
            addres.setSubThoroughfare(line);
        }

        holder.tvAddress.setText(addres.getSubThoroughfare());

        // An empty or null subtitle collapses its line, and the title grows with extra padding to
        // fill the freed height.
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
         * The field initializer for item runs after super() and before this body, so item is
         * already non-null when it is handed to the star below.
         */
        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvAddress = itemView.findViewById(R.id.tvAddress);
            ivStar = itemView.findViewById(R.id.ivStar);

            ivStar.setOnClickListener(item);
            itemView.setOnClickListener(this);
            checkTheme();
        }

        View.OnClickListener item=new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // The Integer tag from onBindViewHolder is read back through its string form.
                int which = Integer.parseInt(v.getTag().toString());

                if (mLastListener != null) {
                    mLastListener.onAddFavClick(v, which);
                }
            }
        };

        @Override
        public void onClick(View view) {
            System.out.println(getAdapterPosition());
            // which is the bound position from the tag and must still index the current list,
            // since the next lines read mLocations.get(which).
            int which = Integer.parseInt(view.getTag().toString());
            System.out.println(which);
            System.out.println(mLocations.get(which));
            if (mClickListener != null) {
                mClickListener.onLastItemClick(view, which);
            }
        }
        /**
         * Runs once per created holder. Theme 0 shows a border star that pulses to 80% scale and
         * back every 800 ms, forever. Theme 1 shows an anchor that nudges 0.8 px on X and swings
         * between -30 and 30 px on Y over 2000 ms, reversing forever. Any other value leaves the
         * layout icon with no animation.
         */
        private void checkTheme(){
            switch (MainFragment.THEME){
                case 0:
                    ivStar.setImageResource(R.drawable.ic_star_border_black_24dp);

                    ObjectAnimator scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(
                            ivStar,
                            PropertyValuesHolder.ofFloat("scaleX", 0.8f),
                            PropertyValuesHolder.ofFloat("scaleY", 0.8f));
                    scaleAnimator.setDuration(800);
                    scaleAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                    scaleAnimator.setRepeatMode(ObjectAnimator.REVERSE);
                    scaleAnimator.start();
                    break;
                case 1:
                    ivStar.setImageResource(R.drawable.anchor);

                    ObjectAnimator moveSideToSide = ObjectAnimator.ofPropertyValuesHolder(
                            ivStar,
                            PropertyValuesHolder.ofFloat("translationX", 0.8f),
                            PropertyValuesHolder.ofFloat("translationY", -30f,30f));
                    moveSideToSide.setDuration(2000);
                    moveSideToSide.setRepeatCount(ObjectAnimator.INFINITE);
                    moveSideToSide.setRepeatMode(ObjectAnimator.REVERSE);
                    moveSideToSide.start();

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

    void setLastListener(ItemClickListener itemLastListener) {
        this.mLastListener = itemLastListener;
    }



    // parent activity will implement this method to respond to click events
    public interface ItemClickListener {
        void onAddFavClick(View fav,int position);
        void onLastItemClick(View last,int position);
    }

    public void setData(ArrayList<Address> locations) {
        // This replaces the list reference without notifying the RecyclerView, so the caller must
        // trigger any redraw. Existing position tags stay until their rows are rebound.
        this.mLocations = locations;
    }
}
