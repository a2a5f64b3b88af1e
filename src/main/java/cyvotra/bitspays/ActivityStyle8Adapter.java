/*
 * Adapter that binds each ActivityStyle8Model in the list it was given to a grid_activity8 row,
 * showing currency, sale rate, buy rate and an image loaded with Glide. Each row's holder
 * registers itself as the row click handler and passes the adapter position to the
 * ActivityStyle8ClickListener, if one has been set.
 */
package cyvotra.bitspays;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class ActivityStyle8Adapter extends RecyclerView.Adapter<ActivityStyle8Adapter.ItemViewHolder> {

    private ArrayList<ActivityStyle8Model> dataList;
    private Context context;

    private LayoutInflater mInflater;
    /**
     * Stays null until setClickListener is called; row clicks made before then are ignored.
     */
    private ActivityStyle8ClickListener clicklistener=null;

    public ActivityStyle8Adapter(Context ctx, ArrayList<ActivityStyle8Model> data) {
        context = ctx;
        dataList = data;
        mInflater = LayoutInflater.from(context);
    }

    // Sets the listener notified when an item is clicked
    public void setClickListener(ActivityStyle8ClickListener listener) {
        this.clicklistener = listener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself; the parent is
        // passed only so the layout parameters are resolved.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_activity8, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        holder.currency.setText(dataList.get(position).getCurrency());
        holder.sale_rate.setText(dataList.get(position).getSale_rate());

        holder.buy_rate.setText(dataList.get(position).getBuy_rate());
        // Uses the context given to the constructor to load the model's image source into the
        // row's image view.
        Glide.with(context).load(dataList.get(position).getImg()).into(holder.image);

    }

    @Override
    public int getItemCount() {
        // The count comes directly from the shared list, so it reflects whatever the list holds at
        // the moment it is asked.
        return dataList.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView imgProfile;
        private TextView  currency, buy_rate ,sale_rate;
        private ImageView image;

        public ItemViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            currency = (TextView) itemView.findViewById(R.id.Currency);
            buy_rate = (TextView) itemView.findViewById(R.id.buy);
            sale_rate = (TextView) itemView.findViewById(R.id.sale);
            image = (ImageView) itemView.findViewById(R.id.imgProfile);

        }

        @Override
        public void onClick(View v) {
            if (clicklistener != null) {

                // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the item is
                // being removed or laid out, and that value is passed through unchanged.
                clicklistener.itemClicked(v, getAdapterPosition());

            }
        }
    }
}
