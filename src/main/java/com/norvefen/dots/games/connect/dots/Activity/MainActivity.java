/*
 * Builds the level-selection screen, fills it from a remote server and local SQLite tables, and
 * offers rewarded-video coins, sharing and rating. When online, onCreate posts for key/value
 * settings and stores each pair with DataProccessor; only after all pairs are stored does getData
 * fetch the level JSON from the URL saved under "leveurl". LongOperation inserts any missing
 * levels into DatabaseHelper on a background thread, then reloads every level and the user's
 * progress into the static LevelCondition lists and attaches a LevelAdapter. SaveToken separately
 * sends the Firebase instance token, at most once until a send succeeds. The adapter treats a
 * level as open only when LevelCondition.userModels holds an entry with its level number.
 */
package com.norvefen.dots.games.connect.dots.Activity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.norvefen.dots.games.connect.dots.Model.LevelModel;
import com.norvefen.dots.games.connect.dots.Model.UserModel;
import com.norvefen.dots.games.connect.dots.R;
import com.norvefen.dots.games.connect.dots.Util.DataProccessor;
import com.norvefen.dots.games.connect.dots.Util.DatabaseHelper;
import com.norvefen.dots.games.connect.dots.Util.LevelCondition;
import com.norvefen.dots.games.connect.dots.Util.ShoterUtils;
import com.norvefen.dots.games.connect.dots.Util.UserDatabaseHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Uses playclickSound, rewardedAd and loadRewardedVideoAd without declaring them here, so they
 * come from the BaseActivty hierarchy.
 */
public class MainActivity extends BaseActivty{

    private static final String TAG = "TAG";
    /**
     * Static, so it always points at the coin view of the most recently created MainActivity;
     * ShowAds parses its text back to compute the new total.
     */
    public static TextView tcoin;
    RecyclerView recyclerView;
    ImageView enemyPlayer;
    DatabaseHelper databaseHelper;
    UserDatabaseHelper userDatabaseHelper;
    LevelAdapter levelAdapter;
    /**
     * Set by the rewarded-video callbacks; coins are granted on close only when the video reported
     * a reward or completion after it opened.
     */
    private boolean isCompleted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        recyclerView=findViewById(R.id.rc_level);
        enemyPlayer=findViewById(R.id.iv_pl_enmy);
        tcoin=findViewById(R.id.tv_total_coins);
        databaseHelper=new DatabaseHelper(MainActivity.this);
        userDatabaseHelper=new UserDatabaseHelper(this);
        // The third argument reverses the layout, so position 0 (level 1) sits at the bottom of
        // the list and later levels stack above it.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MainActivity.this, LinearLayoutManager.VERTICAL, true);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Both lists are static and only ever appended to in onPostExecute, so clearing them here
        // stops a re-created activity from showing every level twice.
        LevelCondition.AlllevelModels.clear();
        LevelCondition.userModels.clear();
        final CardView cv_reward=findViewById(R.id.cv_reward);
        // Runs before any network check, so a notification dialog is shown even when offline.
        manageNotification();
        // Both calls below read "apiUrl" as already stored; getKeyValueData is asynchronous, so
        // SaveToken uses the value saved on an earlier run, not the one this fetch returns.
        if (ShoterUtils.hasConnection(this)){
            getKeyValueData();
            SaveToken();
            cv_reward.setVisibility(View.VISIBLE);
        }else {
            ShoterUtils.showMessage("No internet connection",this);
            cv_reward.setVisibility(View.GONE);
        }

    }
    String token="";
    String uuid="";
    /**
     * Posts app_id=2 to read_app_data.php and expects a JSON object whose "status" array holds
     * entries with app_key and app_value fields.
     */
    private void getKeyValueData() {

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // The dialog is kept in a ShoterUtils static field so both Volley listeners can reach and
        // dismiss it.
        ShoterUtils.progressDialog =  ProgressDialog.show(this, null, null, true, false);
        ShoterUtils.progressDialog.setContentView(R.layout.progress_layout);
        ShoterUtils.progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, DataProccessor.getStr("apiUrl") + "read_app_data.php", new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if(ShoterUtils.progressDialog!=null){
                    ShoterUtils.progressDialog.dismiss();
                }
                try {
                    // Any parse error, including a missing "status" array or a missing key in one
                    // entry, jumps to the toast and skips getData, so the level list stays empty
                    // for this session.
                    JSONObject jsonObj = new JSONObject(response);
                    JSONArray status = jsonObj.getJSONArray("status");

                    for (int i = 0; i < status.length(); i++) {
                        // Reading the entry with getString and re-parsing it accepts both a nested
                        // object and an object encoded as a JSON string.
                        JSONObject obj = new JSONObject(status.getString(i));
                        DataProccessor.setStr(obj.getString("app_key"),obj.getString("app_value"));
                    }
                    // Must come after the loop, because getData reads the "leveurl" value that
                    // this response may have just stored.
                    getData();
                } catch (Exception e) {
                    Toast.makeText(MainActivity.this, "No Record Found", Toast.LENGTH_SHORT).show();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure only removes the dialog; getData is never called, so no levels
                // load until the activity is created again.
                if(ShoterUtils.progressDialog!=null){
                    ShoterUtils.progressDialog.dismiss();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("app_id", "2");
                return params;
            }
        };
        // 30000 ms timeout, one retry, backoff multiplier 1: Volley adds timeout times multiplier
        // on retry, so the second attempt waits 60000 ms, up to about 90 s in all.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                1f));
        requestQueue.add(stringRequest);
    }

    /**
     * A non-empty "msg" extra takes priority; otherwise the key/url style payload is tried. An
     * IllegalArgumentException from the dialog is swallowed so a bad payload cannot stop onCreate.
     */
    private void manageNotification() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String msg = extras.getString("msg","");
            String title = extras.getString("title","");
            if (!msg.isEmpty()){
                try {
                    ShoterUtils.setDialog(msg,"","",title,this,false, R.drawable.app_icon,SplashActivity.class);
                }catch (IllegalArgumentException e){}
            }else {
                initNotification();
            }



        }
    }
    /**
     * Checks "key" first and "url" only when key is absent; with neither extra present nothing is
     * shown.
     */
    private void initNotification(){

        if (getIntent().getExtras() != null) {
            String key=getIntent().getExtras().getString("key");
            String url=getIntent().getExtras().getString("url");
            String imageurl=getIntent().getExtras().getString("imageurl");
            String description=getIntent().getExtras().getString("description");
            String title=getIntent().getExtras().getString("title");
            try {
                if(key!=null){
                    ShoterUtils.setDialog(key,"","",title,this,false,R.drawable.app_icon,SplashActivity.class);
                }else if(url!=null){
                    ShoterUtils.setDialog(url,imageurl,description,title,this,false,R.drawable.app_icon,SplashActivity.class);

                }
            }catch (IllegalArgumentException e){

            }
        }
    }

    /**
     * Guarded by the stored "isTokenSaved" flag, so once a post succeeds later launches skip both
     * the Firebase call and the request.
     */
    private void SaveToken(){
        final RequestQueue queue = Volley.newRequestQueue(this);
        if (!DataProccessor.getBool("isTokenSaved")){
            final ProgressDialog pb = ProgressDialog.show(this, null, null, true, false);
            pb.setContentView(R.layout.progress_layout);
            pb.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // The dialog opened above is dismissed only by the Volley listeners, which run only
            // after this Firebase task succeeds.
            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                @Override
                public void onSuccess(InstanceIdResult instanceIdResult) {
                    // token and uuid are fields because getParams reads them later, when Volley
                    // sends the request.
                    token = instanceIdResult.getToken();
                    // ANDROID_ID is the per-device identifier sent alongside the token as "uuid".
                    uuid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                    StringRequest request = new StringRequest(Request.Method.POST, DataProccessor.getStr("apiUrl") + "Autoken.php",
                            new com.android.volley.Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    if (pb != null) {
                                        pb.dismiss();
                                    }
                                    // Any response counts as saved; the body is not inspected.
                                    DataProccessor.setBool("isTokenSaved",true);
                                }
                            }, new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Leaving the flag false means the next onCreate with a connection
                            // tries again.
                            DataProccessor.setBool("isTokenSaved",false);
                            if (pb != null) {
                                pb.dismiss();
                            }

                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() {
                            final Map<String, String> params = new HashMap<String, String>();

                            params.put("more_app_id","2");
                            params.put("apikey", token);
                            params.put("uuid", uuid);


                            return params;
                        }

                    };
                    request.setRetryPolicy(new DefaultRetryPolicy(
                            30000,
                            1,
                            1f));
                    queue.add(request);
                }
            });
        }



    }

    /**
     * Fetches level data with a GET to the URL stored under "leveurl" and passes the parsed object
     * to forwardData; exceptions from that hand-off are ignored.
     */
    private void getData() {
        final ProgressDialog progressDialog = ProgressDialog.show(this, null, null, true, false);
        progressDialog.setContentView(R.layout.progress_layout);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        if (ShoterUtils.hasConnection(this)){
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, DataProccessor.getStr("leveurl") ,
                    null, new com.android.volley.Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {

                    if (progressDialog!=null){
                        progressDialog.dismiss();
                    }
                    try {
                        // Volley delivers responses on the main thread, so LongOperation is
                        // created and started from the UI thread, as AsyncTask requires.
                        forwardData(response);
                    } catch (Exception e) {

                    }


                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Errors are only logged and the dialog closed; the list stays empty.
                    Log.d(TAG, "onErrorResponse: "+error.toString());

                    if(progressDialog!=null){
                        progressDialog.dismiss();
                    }

                }
            });
            req.setRetryPolicy(new DefaultRetryPolicy(
                    30000,
                    1,
                    1f));

            requestQueue.add(req);
        }


    }

    private void forwardData(JSONObject response){
        // The "" argument is ignored by doInBackground, which works on the response held by the
        // task.
        new LongOperation(response).execute("");
    }

    /**
     * Scans every row of the level table for one whose column 1 equals level_id, closing the
     * cursor on both exits; it re-queries the table each call, so checking n server levels reads
     * the table n times.
     */
    private boolean levelExists(int level_id) {
        Cursor cursor = databaseHelper.getLevelData();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()){
            if (cursor.getInt(1)==level_id){
                cursor.close();
                return true;
            }
            cursor.moveToNext();
        }
        cursor.close();
        return false;

    }

    /**
     * Re-evaluated on each resume because connectivity or progress may have changed while another
     * screen was in front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        final CardView cv_reward=findViewById(R.id.cv_reward);
        if (ShoterUtils.hasConnection(this)){
            cv_reward.setVisibility(View.VISIBLE);
        }else {
            cv_reward.setVisibility(View.GONE);
        }
        if (recyclerView!=null){
            // The stored "level" is the tapped position plus one, so after tapping position 2
            // (level 3) the list scrolls to position 3, the following level.
            recyclerView.smoothScrollToPosition(DataProccessor.getInt("level"));
        }
        if (levelAdapter!=null){
            // Rebinds every row so lock state and stars reflect progress saved while another
            // screen was in front.
            levelAdapter.reFreshData();
        }
    }

    /**
     * A level counts as open only when userModels holds an entry with the same level number; the
     * check is a linear scan.
     */
    private boolean isLevelOpen(int level_id ){

        for (int i=0;i<LevelCondition.userModels.size();i++){
            if (LevelCondition.userModels.get(i).getLevel_num()==level_id){
                return true;
            }

        }
        return false;
    }
    /**
     * Returns the star count of the first matching progress entry, or 0 when the level has none,
     * so locked levels yield 0.
     */
    private int getEarnedStars(int level_id){
        for (int i=0;i<LevelCondition.userModels.size();i++){
            if (LevelCondition.userModels.get(i).getLevel_num()==level_id){
                return LevelCondition.userModels.get(i).getT_star();
            }
        }
        return 0;
    }

    /**
     * Clears the row's star container before adding, since recycled holders keep stars from a
     * previous bind; size 0 or less leaves it empty. One 20 by 20 pixel LayoutParams object is
     * shared by all stars.
     */
    private void AddStars(LinearLayout linearLayout, int size){
        linearLayout.removeAllViews();
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(20,20);
        for (int i = 1; i <=size ; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(layoutParams);
            imageView.setImageResource(R.drawable.ic_star_black_24dp);
            linearLayout.addView(imageView);
        }

    }

    /**
     * The dialog field is created when the task is constructed, on the UI thread that calls
     * forwardData, so it is already visible before onPreExecute restyles it.
     */
    private class LongOperation extends AsyncTask<String, Void, String> {
        JSONObject response;
        final ProgressDialog progressDialog =  ProgressDialog.show(MainActivity.this, null, null, true, false);
        public LongOperation(JSONObject response) {
            this.response = response;
        }


        /**
         * Stores the ad frequency, then inserts each server level whose level_num is not yet in
         * the table, so repeated launches never duplicate rows and existing rows are never updated
         * from the server.
         */
        @Override
        protected String doInBackground(String... params) {
            try {
                JSONObject gameData=response.getJSONObject("GameData");
                String adFrequency=gameData.getString("Addfrequency");
                //....... Inserting data
                DataProccessor.setStr("adMobFrequency",adFrequency);
                //Levels
                JSONArray levels=gameData.getJSONArray("Levels");

                for (int i = 0; i < levels.length(); i++) {
                    JSONObject level = levels.getJSONObject(i);
                    // Every numeric field arrives as a string and is parsed with parseInt; one
                    // non-numeric value throws, ends the loop and is swallowed, leaving earlier
                    // levels inserted and later ones skipped.
                    boolean exists=levelExists(Integer.parseInt(level.getString("level_num")));
                    if (!exists){
                        databaseHelper.addNewLevel(Integer.parseInt(level.getString("level_num")),
                                Integer.parseInt(level.getString("dimensionX")),Integer.parseInt(level.getString("dimensionY")),
                                Integer.parseInt(level.getString("blue")),Integer.parseInt(level.getString("yellow")),
                                Integer.parseInt(level.getString("red")),Integer.parseInt(level.getString("green")),
                                Integer.parseInt(level.getString("moves")),Integer.parseInt(level.getString("shap")),
                                Integer.parseInt(level.getString("anchor")),Integer.parseInt(level.getString("clr_start_rang")),
                                Integer.parseInt(level.getString("clr_end_rang")),Integer.parseInt(level.getString("winCodition")));
                    }



                }

            }catch (Exception ex){}
            // The same result is returned whether or not parsing failed, so onPostExecute always
            // reloads from the database.
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            // onPostExecute already runs on the UI thread, so runOnUiThread executes this block
            // immediately.
            MainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();
                    Cursor cursor=databaseHelper.getLevelData();
                    cursor.moveToFirst();
                    try{
                        while (!cursor.isAfterLast()){
                            // Maps cursor columns 1 to 12 in order, with column 9 turned into a
                            // boolean when it equals 1, and then column 14; column 13 is not read.
                            LevelCondition.AlllevelModels.add(new LevelModel(cursor.getInt(1),cursor.getInt(2),cursor.getInt(3),cursor.getInt(4),
                                    cursor.getInt(5),cursor.getInt(6),cursor.getInt(7),cursor.getInt(8),
                                    cursor.getInt(9)==1,cursor.getInt(10),cursor.getInt(11),cursor.getInt(12),cursor.getInt(14)));
                            cursor.moveToNext();
                        }
                        cursor.close();
                        Cursor userdataCursor=userDatabaseHelper.getUserData();
                        // With no saved progress, the first level in table order is marked open
                        // with 0 stars, only in memory; nothing is written to the user table here.
                        if (userdataCursor.getCount()==0){
                            if (LevelCondition.AlllevelModels!=null){
                                if (LevelCondition.AlllevelModels.size()>0){
                                    LevelCondition.userModels.add(new UserModel(LevelCondition.AlllevelModels.get(0).getLevelnum(),0));
                                }
                            }
                        }
                        userdataCursor.moveToFirst();
                        while (!userdataCursor.isAfterLast()){

                            LevelCondition.userModels.add(new UserModel(userdataCursor.getInt(1),userdataCursor.getInt(2)));
                            userdataCursor.moveToNext();
                        }
                        userdataCursor.close();

                    }catch (Exception e){
                        levelAdapter=new LevelAdapter(LevelCondition.AlllevelModels);
                        recyclerView.setAdapter(levelAdapter);
                        Cursor cur=userDatabaseHelper.getGadgetsData();
                        cur.moveToFirst();
                        while(!cur.isAfterLast()){
                            // Each row overwrites the text, so the coin view ends with column 1 of
                            // the last gadgets row; with no rows it keeps its layout text.
                            tcoin.setText(String.valueOf(cur.getInt(1)));
                            cur.moveToNext();
                        }
                        cur.close();
                        return;
                    }
                    levelAdapter=new LevelAdapter(LevelCondition.AlllevelModels);
                    recyclerView.setAdapter(levelAdapter);
                    Cursor cur=userDatabaseHelper.getGadgetsData();
                    cur.moveToFirst();
                    while(!cur.isAfterLast()){
                        tcoin.setText(String.valueOf(cur.getInt(1)));
                        cur.moveToNext();
                    }
                    cur.close();
                }
            });

        }

        @Override
        protected void onPreExecute() {
            MainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog.setContentView(R.layout.progress_layout);
                    progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                }
            });
        }
    }


    /**
     * Receives the static LevelCondition.AlllevelModels list itself, so notifyDataSetChanged shows
     * later changes made to that list.
     */
    public class LevelAdapter extends RecyclerView.Adapter<LevelAdapter.MyViewHolder>{

        List<LevelModel> alllevelModels;

        public LevelAdapter(List<LevelModel> alllevelModels) {
            this.alllevelModels = alllevelModels;


        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_level,parent,false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            // The label is the list position plus one, not the level number stored in the model.
            holder.level.setText(String.valueOf(position+1));
           // Positions 0, 5, 10 and so on set the block icon, the others the anchor icon, on the
           // single shared enemyPlayer view, rotated position+5 degrees; whichever row binds last
           // decides what it shows.
           if (position%5==0){
               ImageViewChange(enemyPlayer,getResources().getDrawable(R.drawable.ic_block));
               enemyPlayer.setRotation(position+5);
           }else {
               ImageViewChange(enemyPlayer,getResources().getDrawable(R.drawable.ic_anchor));
               enemyPlayer.setRotation(position+5);
           }
            // Open rows show full opacity, the number and earned stars; locked rows are half
            // transparent and show only the lock icon.
            boolean isOpen=isLevelOpen(alllevelModels.get(position).getLevelnum());
            if (isOpen){
                holder.frameLayout.setAlpha(1.0f);
                holder.level.setVisibility(View.VISIBLE);
                holder.lock.setVisibility(View.GONE);
                holder.llstar.setVisibility(View.VISIBLE);
                AddStars(holder.llstar,getEarnedStars(alllevelModels.get(position).getLevelnum()));
            }else {
                holder.frameLayout.setAlpha(0.5f);
                holder.level.setVisibility(View.GONE);
                holder.lock.setVisibility(View.VISIBLE);
                holder.llstar.setVisibility(View.GONE);
            }

            // Openness is checked again at click time against the current userModels, so a row
            // bound as locked can start if progress changed since binding.
            holder.frameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playclickSound();
                    boolean isOpen=isLevelOpen(alllevelModels.get(position).getLevelnum());
                    if (isOpen){
                        // Stored as position plus one; onResume uses this value to scroll the
                        // list.
                        DataProccessor.setInt("level",position+1);
                        Intent intent =new Intent(MainActivity.this,LevelActivity.class);
                        // The intent is handed to ShoterUtils.showInterAds instead of being
                        // started here.
                        ShoterUtils.showInterAds(MainActivity.this,intent);

                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return alllevelModels.size();
        }

        public void reFreshData(){
            // Rebinds all rows without diffing; the list size comes from the shared list at the
            // time of the call.
            notifyDataSetChanged();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder{

            public TextView level;
            public ImageView lock;
            public FrameLayout frameLayout;
            public ImageView linepath;
            public LinearLayout llstar;

            public MyViewHolder(View itemView) {
                super(itemView);
                level=itemView.findViewById(R.id.tv_level);
                lock=itemView.findViewById(R.id.iv_level_lock);
                frameLayout=itemView.findViewById(R.id.fl_main_view);
                llstar=itemView.findViewById(R.id.ll_star);
            }
        }
    }

    /**
     * Shows the rewarded video only when one is loaded, otherwise shows a message and requests a
     * new load. The listener is attached after show().
     */
    public void ShowAds(View view) {
        playclickSound();
        if (rewardedAd.isLoaded()){
            rewardedAd.show();
            rewardedAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                @Override
                public void onRewardedVideoAdLoaded() { }

                @Override
                public void onRewardedVideoAdOpened() {
                    // Resetting the flag when the video opens or starts stops a reward from an
                    // earlier viewing from carrying over.
                    isCompleted=false;
                }

                @Override
                public void onRewardedVideoStarted() {
                    isCompleted=false;
                }

                @Override
                public void onRewardedVideoAdClosed() {
                    if(isCompleted){
                        // Writes the shown total plus 2 to the t_coin column and updates the view
                        // only when that write reports success; a displayed 10 stores and then
                        // shows 12.
                        if (userDatabaseHelper.updateGadgets("t_coin",Integer.parseInt(tcoin.getText().toString())+2)){
                            tcoin.setText(String.valueOf(Integer.parseInt(tcoin.getText().toString())+2));
                        }
                    }
                }

                @Override
                public void onRewarded(RewardItem rewardItem) {
                    isCompleted=true;
                }

                @Override
                public void onRewardedVideoAdLeftApplication() {

                }

                @Override
                public void onRewardedVideoAdFailedToLoad(int i) {
                }

                @Override
                public void onRewardedVideoCompleted() {
                    isCompleted=true;
                }
            });
        }else {
            ShoterUtils.showMessage("Video not available please try later...", MainActivity.this);
            loadRewardedVideoAd();
        }


    }

    /**
     * Opens a chooser for a plain-text share with subject "Dot" and the body stored under
     * "shareText".
     */
    public void sharApp(View view) {
        playclickSound();
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareSub = "Dot";
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSub);
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, DataProccessor.getStr("shareText"));
        startActivity(Intent.createChooser(sharingIntent, "choose one"));
    }

    public void rateApp(View view) {
        playclickSound();
        // Tries the market: scheme first; with no app to handle it, ActivityNotFoundException
        // triggers the web store page for the same package name.
        Uri uri = Uri.parse("market://details?id=" + this.getApplicationContext().getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // FLAG_ACTIVITY_NEW_DOCUMENT opens the store as its own entry in the recent-tasks list.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + this.getApplicationContext().getPackageName())));
        }
    }


    /**
     * Sets the given drawable on the given view; onBindViewHolder uses it to swap the shared enemy
     * icon.
     */
    public void ImageViewChange(ImageView v, final Drawable new_image) {


        v.setImageDrawable(new_image);

    }


}
