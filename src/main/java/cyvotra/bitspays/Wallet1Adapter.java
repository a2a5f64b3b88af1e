/*
 * Shows one RecyclerView row per Wallet1Model with its category, quantity, an icon loaded by Glide
 * from the model's image, and a total worth computed as quantity times the matching per-coin rate
 * given to the constructor. The full constructor must be used, since it sets the list, the
 * inflater and the rate strings that onBindViewHolder parses on every bind. Row taps go through
 * ItemViewHolder to the Wallet1Listener set by setClickListener, together with the row's adapter
 * position.
 */
package cyvotra.bitspays;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class Wallet1Adapter extends RecyclerView.Adapter<Wallet1Adapter.ItemViewHolder> {
    private ArrayList<Wallet1Model> dataList;
    private LayoutInflater mInflater;
    Context context;
    HashMap<Integer, String> hmap;
    /**
     * Pattern ".###" keeps up to three decimals and no minimum integer digit, so 0.25 prints as
     * ".25" and 1500.0 as "1500"; being static, one instance serves every adapter.
     */
    private static DecimalFormat df2 = new DecimalFormat(".###");
    private Wallet1Listener clicklistener = null;
    /**
     * Rates are kept as strings and parsed again on each bind, so each must hold a number for any
     * category that matches its code.
     */
    String btc_buy,xlm_buy,xrp_buy;
    String eth_buy;
    String dash_buy;
    String ltc_buy;
    String usd_buy;

    public Wallet1Adapter() {
    }

    // data is passed into the constructor
    public Wallet1Adapter(Context ctx, ArrayList<Wallet1Model> data, String btc_buy,String eth_buy,String dash_buy,String ltc_buy,
                   String xlm_buy,String xrp_buy,String usd_buy) {
        this.context = ctx;
        this.dataList = data;
        this.mInflater = LayoutInflater.from(context);
        Log.d("TAG", "Legth From Adapter is:-" + dataList.size());
       hmap = new HashMap<Integer, String>();
        this.btc_buy = btc_buy;
        this.eth_buy = eth_buy;
        this.dash_buy = dash_buy;
        this.ltc_buy = ltc_buy;
        this.xlm_buy = xlm_buy;
        this.xrp_buy = xrp_buy;
        this.usd_buy = usd_buy;
        Log.d("TAG","This BTC:-"+this.btc_buy);
    }

    public void setClickListener(Wallet1Listener listener) {
        this.clicklistener = listener;
    }

    // inflates the cell layout from xml when needed
    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =  LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_wallet1_adapter, parent, false);
        return new ItemViewHolder(view);
    }

    // binds the data to the TextView in each cell
    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // Each check is an independent contains test, so a category holding two codes, for example
        // "BTC-ETH", runs both branches and the later one leaves its text. A matching rate that is
        // not numeric makes Double.parseDouble throw. Worked case: quantity "0.5" with btc_buy
        // "3000" gives 1500.0, shown as "Total Amount:- 1500".
        if(dataList.get(position).getCategory().contains("BTC")){
            double btc_rate = Double.parseDouble(btc_buy);
            double btc_qnt = Double.parseDouble(dataList.get(position).getQuantity());
            double final_btc = btc_qnt * btc_rate;
            holder.total_amount.setText("Total Amount:- " + df2.format(final_btc));
        }
        if(dataList.get(position).getCategory().contains("ETH")){
            double eth_rate = Double.parseDouble(eth_buy);
            double eth_qnt = Double.parseDouble(dataList.get(position).getQuantity());
            double final_eth = eth_qnt * eth_rate;
            holder.total_amount.setText("Total Amount:- " + df2.format(final_eth));
        }
        if(dataList.get(position).getCategory().contains("DASH")){
            double dash_rate = Double.parseDouble(dash_buy);
            double dash_qnt = Double.parseDouble(dataList.get(position).getQuantity());
            double final_dash = dash_qnt * dash_rate;
            Log.d("TAG","Final BTC:-"+String.valueOf(final_dash));
            holder.total_amount.setText("Total Amount:- " + df2.format(final_dash));
        }
        if(dataList.get(position).getCategory().contains("LTC")){
            double ltc_rate = Double.parseDouble(ltc_buy);
            double ltc_qnt = Double.parseDouble(dataList.get(position).getQuantity());
            double final_ltc = ltc_qnt * ltc_rate;
            Log.d("TAG","Final BTC:-"+String.valueOf(final_ltc));
            holder.total_amount.setText("Total Amount:- " + df2.format(final_ltc));
        }
        if(dataList.get(position).getCategory().contains("XLM")){
            double xlm_rate = Double.parseDouble(xlm_buy);
            double xlm_qnt = Double.parseDouble(dataList.get(position).getQuantity());
            double final_xlm = xlm_qnt * xlm_rate;
            Log.d("TAG","Final XLM:-"+String.valueOf(final_xlm));
            holder.total_amount.setText("Total Amount:- " + df2.format(final_xlm));
        }
        if(dataList.get(position).getCategory().contains("XRP")){
            double xrp_rate = Double.parseDouble(xrp_buy);
            double xrp_qnt = Double.parseDouble(dataList.get(position).getQuantity());
            double final_xrp = xrp_qnt * xrp_rate;
            Log.d("TAG","Final XLM:-"+String.valueOf(final_xrp));
            holder.total_amount.setText("Total Amount:- " + df2.format(final_xrp));
        }
        // This branch matches only the full label "TrueUSD(TUSD)", not a short code.
        if(dataList.get(position).getCategory().contains("TrueUSD(TUSD)")){
            double usd_rate = Double.parseDouble(usd_buy);
            double usd_qnt = Double.parseDouble(dataList.get(position).getQuantity());
            double final_usd = usd_qnt * usd_rate;
            Log.d("TAG","Final USD:-"+String.valueOf(final_usd));
            holder.total_amount.setText("Total Amount:- " + df2.format(final_usd));
        }

        // Category, quantity and icon are set on every bind, whereas total_amount is written only
        // when one of the branches above matched.
        holder.category.setText(dataList.get(position).getCategory());
        holder.qty.setText("Total Quantity:- " +dataList.get(position).getQuantity());
        // Glide loads the model's image into icon_img using the adapter's context rather than the
        // parent view's.
        Glide.with(context).load(dataList.get(position).getImg()).into(holder.icon_img);
    }

    // total number of cells
    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Looks up the row's views once per holder; as an inner class it reads the adapter's current
     * clicklistener at tap time, so setClickListener may be called after holders exist.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView imgProfile;
        private TextView category,qty,total_amount;
        private ImageView icon_img;
        public ItemViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            category = (TextView) itemView.findViewById(R.id.category);
            qty = (TextView) itemView.findViewById(R.id.qty);
            total_amount = (TextView) itemView.findViewById(R.id.total_amount);
           icon_img = (ImageView)itemView.findViewById(R.id.icon_img);
        }

        @Override
        public void onClick(View v) {
            // With no listener set, taps are ignored. getAdapterPosition gives the row's current
            // position, or RecyclerView.NO_POSITION while its removal is still pending layout.
            if (clicklistener != null) {
                clicklistener.itemClicked(v, getAdapterPosition());
            }

        }
    }
}
