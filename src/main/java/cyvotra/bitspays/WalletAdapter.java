/*
 * Shows Wallet transaction rows in a RecyclerView: category, quantity, date, type and amount as
 * labelled text, a coin icon fetched by Glide from a fixed image for each category code, and a
 * status word coloured green or red. The constructor stores the context used for Glide and the
 * list read by onBindViewHolder and getItemCount; WalletDetails builds it after parsing the server
 * reply. Taps on a row reach the ExchangeListener given to setClickListener, along with the row's
 * adapter position.
 */
package cyvotra.bitspays;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class WalletAdapter extends RecyclerView.Adapter<WalletAdapter.ItemViewHolder> {
    Context context;
    private LayoutInflater mInflater;
    int mlayoutid;
    int melementid;
    ArrayList<Wallet> walletList;
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
    private ExchangeListener clicklistener = null;
    String btc_buy,eth_buy,dash_buy,ltc_buy;
    public WalletAdapter() {
    }

    public WalletAdapter(Context context, int ResourceId, int elementId, ArrayList<Wallet> list,String btc_buy,String eth_buy,String dash_buy,String ltc_buy) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        mlayoutid = ResourceId;
        melementid = elementId;
        walletList = list;
        this.btc_buy = btc_buy;
        this.eth_buy = eth_buy;
        this.dash_buy = dash_buy;
        this.ltc_buy = ltc_buy;
    }
    public void setClickListener(ExchangeListener listener) {
        this.clicklistener = listener;
    }

    @Override
    public WalletAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =  LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_wallet_adapter, parent, false);
        return new WalletAdapter.ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(WalletAdapter.ItemViewHolder holder, int position) {
        // Every text field is rewritten on each bind, so values from a recycled holder never carry
        // over.
        Wallet data = walletList.get(position);
        holder.txtheadline.setText(data.getCategory());
        holder.txtqnt.setText("Quantity:- "+ data.getQuantity());
        holder.txtdate.setText("Date :-  " + data.getDate());
        holder.txttype.setText("Type :-  " +  data.getType());
        holder.txtamount.setText("Amount :-  " +  data.getAmount());

        // Clearing first cancels any load started into this recycled ImageView for an earlier row;
        // if no code below matches, the icon stays empty. The checks are independent contains
        // tests, so for a category with two codes the later load is the one shown.
        Glide.clear(holder.icon_img);
        if(data.getCategory().contains("BTC")){
            Glide.with(context).load("http://wallet-host.example/app/img/btc_icon.png").into(holder.icon_img);
        }
        if(data.getCategory().contains("LTC")){
            Glide.with(context).load("http://wallet-host.example/app/img/ltc_icon.png").into(holder.icon_img);
        }
        if(data.getCategory().contains("DASH")){
            Glide.with(context).load("http://wallet-host.example/app/img/biit.png").into(holder.icon_img);
        }
        if(data.getCategory().contains("ETH")){
            Glide.with(context).load("http://wallet-host.example/app/img/eth_icon.png").into(holder.icon_img);
        }
        if(data.getCategory().contains("XLM")){
            Glide.with(context).load("http://wallet-host.example/app/img/xml_icon.png").into(holder.icon_img);
        }
        if(data.getCategory().contains("XRP")){
            Glide.with(context).load("http://wallet-host.example/app/img/xrp_icon.png").into(holder.icon_img);
        }
        // Matches the full label that WalletDetails stores for rows the server calls USDT.
        if(data.getCategory().contains("TrueUSD(TUSD)")){
            Glide.with(context).load("http://wallet-host.example/app/img/usd.png").into(holder.icon_img);
        }
        // Status is tested by contains in the order 1, 0, 2, so "10" shows COMPLETE and "20" shows
        // PENDING. Anything else blanks the text, which also clears a status left on a recycled
        // holder.
        if(data.getStatus().contains("1")){
            holder.txtstatus.setText("COMPLETE");
            holder.txtstatus.setTextColor(Color.parseColor("#16b707"));
        }else if(data.getStatus().contains("0")){
            holder.txtstatus.setText("PENDING");
            holder.txtstatus.setTextColor(Color.parseColor("#f92f3c"));
        }
        else  if(data.getStatus().contains("2")){
            holder.txtstatus.setText("REJECTED");
            holder.txtstatus.setTextColor(Color.parseColor("#f92f3c"));
        }
        else {
            holder.txtstatus.setText("");
        }

    }

    @Override
    public int getItemCount() {
        return walletList.size();
    }

    /**
     * Looks up the row's views once per holder by the ids in activity_wallet_adapter.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView txtheadline,txtdate,txttype,txtstatus,txtqnt,txtamount;
        private ImageView icon_img;

        public ItemViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            txtheadline = (TextView) itemView.findViewById(R.id.category);
            txtdate = (TextView) itemView.findViewById(R.id.date);
            txttype = (TextView) itemView.findViewById(R.id.type);
            txtstatus = (TextView) itemView.findViewById(R.id.status);
            txtqnt = (TextView) itemView.findViewById(R.id.wallet_quantity);
            txtamount = (TextView) itemView.findViewById(R.id.amount);
            icon_img = (ImageView) itemView.findViewById(R.id.img_icon);

        }

        @Override
        public void onClick(View v) {
            // Taps are ignored until setClickListener has been called; the position is read at tap
            // time, so it follows later inserts or removals.
            if (clicklistener != null) {
                clicklistener.itemClicked(v, getAdapterPosition());
            }

        }
    }
}
