/*
 * Shows a list of ConseillerData records as cards in a RecyclerView. Each card shows a photo
 * scaled to a fixed item width, the name, the sectors and the phone number, and slides in when it
 * is bound at a higher position than the card bound just before it. Tapping the photo or the
 * "voir" button opens ConseillersDetailActivity with the record's ID and sectors. Tapping either
 * phone view asks for confirmation before placing a call. The context and the list reference from
 * the constructor are shared by binding and by every click listener, so the list is read again
 * each time a listener fires.
 */
package fr.elnobex.safti.conseillers;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import fr.elnobex.safti.R;
import fr.elnobex.safti.bean.ConseillerData;

import java.util.ArrayList;
import java.util.List;

public class ConseillerEnvoyerAdapter extends RecyclerView.Adapter<ConseillerEnvoyerAdapter.ConseillerViewHolder> {
    private Context mcontext;

    /**
     * Target width of the photo. It is treated as pixels because the derived height is written
     * straight into the layout params.
     */
    private double itemWidth;
    /**
     * Position of the most recently bound item. Starting at -1 lets position 0 animate on its
     * first bind.
     */
    private int mLastPosition = -1;
    /**
     * The constructor replaces this initializer with the caller's list reference, which may be
     * null; getItemCount reports 0 in that case.
     */
    private List<ConseillerData> conseillerDataList = new ArrayList<>();
    public ConseillerEnvoyerAdapter(Context mcontext, double itemWidth, List<ConseillerData> conseillerDataList) {
        this.mcontext = mcontext;
        this.conseillerDataList = conseillerDataList;
        this.itemWidth = itemWidth;

    }


    @Override
    public ConseillerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. The parent is still
        // passed so the root's XML layout params are applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.conseillers_fragment_list_item, parent, false);
        ConseillerViewHolder viewHolder = new ConseillerViewHolder(view);
        return viewHolder;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final ConseillerViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        try {
            // Animates only when this position is greater than the previously bound one. Scrolling
            // down animates new cards; after scrolling back up to position 3, binding position 4
            // animates again.
            if (position > mLastPosition) {
                Animation animation = AnimationUtils.loadAnimation(mcontext, R.anim.push_up_in);
                holder.itemView.startAnimation(animation);
            }
            mLastPosition = position;
        }catch(Exception e){
            e.printStackTrace();
        }
        // Picasso loads the photo asynchronously. The callback below runs once loading finishes
        // and resizes the view to match the bitmap.
        Picasso.with(holder.conseillers_fragment_list_item_image.getContext()).load(conseillerDataList.get(position).getPhoto()).into(holder.conseillers_fragment_list_item_image, new Callback() {
            @Override
            public void onSuccess() {
                // The loaded image is read back from the view as a BitmapDrawable to get its pixel
                // size.
                Bitmap mBitMap = ((BitmapDrawable) holder.conseillers_fragment_list_item_image.getDrawable()).getBitmap();
                System.out.println("Testing...image..." + mBitMap.getWidth() + "...." + mBitMap.getHeight());

                // Keep the image's aspect ratio at the item width
                int height = (int) ((double) mBitMap.getHeight() / mBitMap.getWidth() * itemWidth);
                // The height keeps the bitmap's aspect ratio. For example, a 400×300 bitmap with
                // itemWidth 1080 gives 300/400*1080 = 810. A result truncated to 0 leaves the
                // current height unchanged.
                if (height != 0){
                    holder.conseillers_fragment_list_item_image.getLayoutParams().height =  height;
                // Changing the LayoutParams height alone does not re-measure the view, so a layout
                // pass is requested.
                holder.conseillers_fragment_list_item_image.requestLayout();}
            }

            @Override
            public void onError() {
                System.out.println("Testing...onerror....." + position);
            }
        });
        // The loader is hidden as soon as the row is bound, not when the photo arrives.
        holder.conseiller_Approximate_loader.setVisibility(View.GONE);
        holder.conseillers_fragment_list_item_name.setText(conseillerDataList.get(position).getPrenom() +
                " " + conseillerDataList.get(position).getNom());
        // An empty secondary sector shows only the main sector. Otherwise the text reads "main et
        // others".
        if (conseillerDataList.get(position).getSecteur_autres().equals("")){
            holder.conseillers_fragment_list_item_address.setText(conseillerDataList.get(position).getSecteur_principal());
        } else {
            holder.conseillers_fragment_list_item_address.setText(conseillerDataList.get(position).getSecteur_principal() +
                    " et " + conseillerDataList.get(position).getSecteur_autres());
        }
        holder.conseillers_approximatefragment_list_item_phonetext.setText(conseillerDataList.get(position).getTelephone());

        // The number is stored as a tag on both phone views, so their click handlers read it from
        // the clicked view rather than from the list.
        holder.conseillers_approximatefragment_list_item_phonetext.setTag(conseillerDataList.get(position).getTelephone());
        holder.conseillers_fragment_list_item_phone.setTag(conseillerDataList.get(position).getTelephone());
        // Every listener captures the position from this bind. The button opens the detail screen
        // at once, with the same extras as a photo tap.
        holder.conseiller_approx_voirbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                                Intent intent = new Intent(mcontext, ConseillersDetailActivity.class);
                                intent.putExtra("ID", conseillerDataList.get(position).getId());
                                intent.putExtra("principal",conseillerDataList.get(position).getSecteur_principal() );
                                intent.putExtra("autres",conseillerDataList.get(position).getSecteur_autres() );
                                mcontext.startActivity(intent);


            }
        });
        holder.conseillers_fragment_list_item_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // As press feedback, the photo's alpha drops to 150 for 300 ms, is restored to
                    // 255, and then the detail screen opens. With no drawable loaded, the screen
                    // opens immediately.
                    if (holder.conseillers_fragment_list_item_image.getDrawable()!=null) {
                        holder.conseillers_fragment_list_item_image.getDrawable().setAlpha(150);

                        // A Handler made with no arguments uses the current thread's looper. Click
                        // callbacks run on the main thread, so the delayed runnable does too.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                holder.conseillers_fragment_list_item_image.getDrawable().setAlpha(255);
                                envoyerpassage();
                            }
                        }, 300);
                    } else {
                        envoyerpassage();
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
            // Builds the same intent as the "voir" button. Any exception from building or starting
            // it is printed and otherwise ignored.
            private void envoyerpassage(){try {
                Intent intent = new Intent(mcontext, ConseillersDetailActivity.class);
                intent.putExtra("ID", conseillerDataList.get(position).getId());
                intent.putExtra("principal", conseillerDataList.get(position).getSecteur_principal());
                intent.putExtra("autres", conseillerDataList.get(position).getSecteur_autres());
                mcontext.startActivity(intent);
            }catch(Exception e){
                e.printStackTrace();
            }}
        });

        holder.conseillers_fragment_list_item_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makeCall(v.getTag().toString());
            }
        });
        holder.conseillers_approximatefragment_list_item_phonetext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makeCall(v.getTag().toString());
            }
        });
    }
    @Override
    public int getItemCount() {
        if (conseillerDataList != null) {
            return conseillerDataList.size();
        }
        return 0;
    }

    /**
     * Asks the user to confirm a call, showing the number appended to the make_call string.
     * "Annuler" only closes the dialog. "Valider" dials through ACTION_CALL with a tel: URI.
     */
    void makeCall(final String mobile_number) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(mcontext);
        builder.setMessage(mcontext.getString(R.string.make_call) + mobile_number + " ? ");
        builder.setNegativeButton("Annuler", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("Valider",new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int which) {
                try {
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:"+mobile_number));
                    // Without CALL_PHONE permission this returns without calling or requesting the
                    // permission. The finally block still dismisses the dialog.
                    if (ActivityCompat.checkSelfPermission(mcontext,Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    mcontext.startActivity(intent);
                } catch (SecurityException e){
                    e.printStackTrace();
                }finally {
                    dialog.dismiss();
                }
            }
        });
        builder.create().show();
    }
    /**
     * Looks up each row view once, when the holder is created, so every later bind reuses these
     * references.
     */
    class ConseillerViewHolder extends RecyclerView.ViewHolder {
        TextView conseillers_fragment_list_item_name;
        ImageView conseillers_fragment_list_item_image;
        ImageView conseillers_fragment_list_item_phone;
        TextView conseillers_fragment_list_item_address;
        TextView conseillers_approximatefragment_list_item_phonetext;
        ProgressBar conseiller_Approximate_loader;
        Button conseiller_approx_voirbutton;
        public ConseillerViewHolder(View itemView) {
            super(itemView);
            conseillers_fragment_list_item_name = itemView.findViewById(R.id.conseillers_approximatefragment_list_item_name);
            conseillers_fragment_list_item_image = itemView.findViewById(R.id.conseillers_approximatefragment_list_item_image);
            conseillers_fragment_list_item_phone = itemView.findViewById(R.id.conseillers_approximatefragment_list_item_phone);
            conseillers_fragment_list_item_address = itemView.findViewById(R.id.conseillers_approximatefragment_list_item_address);
            conseillers_approximatefragment_list_item_phonetext = itemView.findViewById(R.id.conseillers_approximatefragment_list_item_phonetext);
            conseiller_Approximate_loader = itemView.findViewById(R.id.conseiller_Approximate_loader);
            conseiller_approx_voirbutton = itemView.findViewById(R.id.conseiller_approx_voirbutton);

        }
    }
}
