/*
 * Adapts a list of VerificationModel entries to rows of the verification_adapter layout, showing
 * the title from getBank, the status text and an icon loaded with Glide. Each row's view holder
 * forwards taps to the registered VerificationClickListener with the row's adapter position. The
 * list object passed to the constructor is kept and read directly by getItemCount and
 * onBindViewHolder.
 */
package cyvotra.bitspays;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class VerificationAdapter extends RecyclerView.Adapter<VerificationAdapter.ItemViewHolder> {

    private ArrayList<VerificationModel> dataList;
    private Context context;
    private LayoutInflater mInflater;
    private VerificationClickListener clicklistener = null;

    public VerificationAdapter(Context ctx, ArrayList<VerificationModel> data){

        this.context = ctx;
        this.dataList = data;
        this.mInflater = LayoutInflater.from(context);
    }

   /**
    * The listener may stay null; taps are then ignored by ItemViewHolder.onClick.
    */
   public void setClickListener(VerificationClickListener listener) {
       this.clicklistener = listener;
   }
    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.verification_adapter, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.title.setText(dataList.get(position).getBank());
        holder.status.setText(dataList.get(position).getStatus());
        Glide.with(context).load(dataList.get(position).getImg()).into(holder.image);
        // The green colour is chosen by a substring match on the status text. Other statuses get
        // the layout's colour back, in case the recycled row showed green before.
        if (dataList.get(position).getStatus().contains("COMPLETED") ) {
            holder.status.setTextColor(Color.parseColor("#16b707"));}
        else {
            holder.status.setTextColor(holder.statusColors);}
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView title, status,sale_rate;
        private ImageView image,imgProfile;
        /**
         * The status view's original colours are captured once per holder, so onBindViewHolder can
         * undo the green used for COMPLETED when the holder is reused.
         */
        private ColorStateList statusColors;

        public ItemViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            title = (TextView) itemView.findViewById(R.id.title5);
            status = (TextView) itemView.findViewById(R.id.status);
            statusColors = status.getTextColors();
            image = (ImageView) itemView.findViewById(R.id.icon);
        }

        public void onClick(View v) {
            // Passes the position current at tap time, which is -1 if the row is no longer bound.
            if (clicklistener != null) {clicklistener.itemClicked(v, getAdapterPosition());}
        }
    }
}
