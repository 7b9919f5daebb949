/*
 * Runs one level of a dot-connecting grid game, from building the board to recording the result.
 * reFreshLevel loads the stored level's row into LevelCondition.levelModels, and addcircles builds
 * the board into the GridLayout, LevelCondition.mCoordinateImageMap and colorArr. Touches arrive
 * through onTouch: doMoveDown starts a path, doMove extends it, and doMoveUP either clears a
 * same-coloured chain or applies an armed gadget. It then calls blastDots, which shifts each
 * column's colours down over the cleared cells, refills row 0 and checks anchor and colour
 * targets. A win goes through checkWin, which stores stars and advances the stored level before
 * ShowDialog offers Next or the spin wheel. Lives, gadget counts and coins live in DataProccessor
 * and UserDatabaseHelper and are shown on the level screen and the map's coin label.
 */
package com.norvefen.dots.games.connect.dots.Activity;

import android.app.Dialog;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.norvefen.dots.games.connect.dots.Model.Coordinate;
import com.norvefen.dots.games.connect.dots.Model.DotsModel;
import com.norvefen.dots.games.connect.dots.Model.LevelModel;
import com.norvefen.dots.games.connect.dots.Model.UserModel;
import com.norvefen.dots.games.connect.dots.R;
import com.norvefen.dots.games.connect.dots.Spindora.LuckyWheel;
import com.norvefen.dots.games.connect.dots.Spindora.OnLuckyWheelReachTheTarget;
import com.norvefen.dots.games.connect.dots.Util.DataProccessor;
import com.norvefen.dots.games.connect.dots.Util.DatabaseHelper;
import com.norvefen.dots.games.connect.dots.Util.LevelCondition;
import com.norvefen.dots.games.connect.dots.Util.ShoterUtils;
import com.norvefen.dots.games.connect.dots.Util.UserDatabaseHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Besides the activity lifecycle, the class is the GridLayout's touch listener, so every gesture
 * on the board runs through onTouch on the UI thread. Its game state is shared with static lists
 * in LevelCondition, which addcircles rebuilds for each level.
 */
public class LevelActivity extends BaseActivty implements View.OnTouchListener {
    private static final String TAG = "TAG";
    GridLayout gridLayout;
    TextView tvt_moves, tvt_level;
    DatabaseHelper databaseHelper;
    UserDatabaseHelper userDatabaseHelper;
    /**
     * Running column and row counters that addcircles uses to tag cells while it builds the grid.
     * They are reset to 0 before each build.
     */
    int xCord = 0, yCord = 0;
    /**
     * The last cell accepted into the path. doMove passes it to LevelCondition.checkDiagonal and
     * moves it forward with each accepted cell.
     */
    int startXcord = 0, startYcord = 0;
    /**
     * Labels that show each target as "count/target", for example "3/10", next to the matching
     * counter in the scr_ fields.
     */
    TextView score_blue, score_green, score_red, score_yello, score_anchor;
    LinearLayout llblue, llgreen, llred, llyellow, llanchor;
    /**
     * Dots counted toward each colour target in the current level. addcircles resets them to 0,
     * and count_score stops raising a counter once it equals its target.
     */
    int scr_yello = 0, scr_red = 0, scr_blue = 0, scr_green = 0, scr_anchor = 0;
    /**
     * Set once a colour's counter reaches its target, or once every anchor has landed. count_score
     * and blastDots stop counting after that, and updateLevel needs the colour flags before it
     * checks for a win.
     */
    boolean redStatus = false, blueStatus = false, greenStatus = false, yellowStatus = false, anchor = false;
    /**
     * Parallel to LevelCondition.mCoordinateImageMap: index k holds the colour of the k-th cell,
     * so both lists must change together, as ReplaceColor does.
     */
    private List<String> colorArr = new ArrayList<>();
    /**
     * Cells touched in the current gesture, in touch order. Element 0 is the cell from
     * ACTION_DOWN, and each gadget in doMoveUP aims at it.
     */
    private List<Coordinate> selectedPath = new ArrayList<>();
    /**
     * Stars from the last successful checkWin, from 1 to 3. ShowDialog offers the spin wheel only
     * when this is 3.
     */
    private int earn = 0;
    /**
     * True while no gadget is armed, so a release clears a chain of dots. ApplyGadgets sets it
     * false, and the release that uses the gadget sets it true again.
     */
    private boolean notGadgets = true;
    /**
     * One flag per gadget, set by ApplyGadgets. doMoveUP tests each flag in its own if block, so
     * gadgets armed before one release all fire on that release and are all reset.
     */
    private boolean HVGadget = false, VGadget = false, HGadget = false, CutterGadget = false, BombGadget = false;

    ImageView ivHv, ivH, ivV, ivCutter, ivBomb;
    TextView tvHv, tvH, tvV, tvCutter, tvBomb;
    ProgressBar pbLives;

    /**
     * Loaded once in initView and shared by all cells. ReplaceColor plays zump on row 0 and move
     * elsewhere, which also replaces any blink still running on that view.
     */
    Animation move;
    Animation zump;

    /**
     * Becomes true only from onRewarded or onRewardedVideoCompleted. onRewardedVideoAdClosed reads
     * it to decide whether to refill lives.
     */
    private boolean isCompleted = false;

    /**
     * A gadget's removal that waits out the blink, or null. Only one waits at a time, and a new
     * touch runs it at once, so no other release reuses its removal lists.
     */
    private Runnable pendingBlast;
    /**
     * Created when the activity is constructed, so it posts onto the thread that built the
     * activity. blastAfterBlink schedules its delayed removal here.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views. initView must run before
        // reFreshLevel, because addcircles writes to those views.
        setContentView(R.layout.activity_level);
        initView();
        reFreshLevel();
        // Runs after the board is built, so the out-of-lives dialog, when shown, sits over a ready
        // level.
        checkLives();
    }

    /**
     * Copies the stored lives into the progress bar. A zero value opens a dialog that cannot be
     * cancelled and stays until a refill succeeds.
     */
    private void checkLives() {
        pbLives.setProgress(DataProccessor.getLives("lives"));
        // The check uses the bar's progress, so a stored value the bar clamps to 0, such as a
        // negative one, also opens the dialog.
        if (pbLives.getProgress() == 0) {
            final Dialog dialog = new Dialog(LevelActivity.this, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.out_of_lives);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.gravity = Gravity.CENTER;
            window.setAttributes(wlp);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
            dialog.show();

            FrameLayout fl_reward = dialog.findViewById(R.id.fl_reward);
            LinearLayout ll_refill = dialog.findViewById(R.id.ll_refill);

            fl_reward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A ready video is shown and gets a new listener. Without one the player only
                    // sees a message, and the dialog stays open.
                    if (!rewardedAd.isLoaded()) {
                        ShoterUtils.showMessage("Video not available please try later...", LevelActivity.this);
                    } else if (rewardedAd.isLoaded()) {
                        rewardedAd.show();
                        rewardedAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                            @Override
                            public void onRewardedVideoAdLoaded() {

                            }

                            @Override
                            public void onRewardedVideoAdOpened() {
                                isCompleted = false;
                            }

                            @Override
                            public void onRewardedVideoStarted() {
                                isCompleted = false;
                            }

                            @Override
                            public void onRewardedVideoAdClosed() {
                                // Lives are restored to 100 only when a reward or completion event
                                // came before the close. Leaving early keeps the dialog open for
                                // another try.
                                if (isCompleted) {
                                    DataProccessor.setLives("lives", 100);
                                    // Calling checkLives again sets the bar to the new value.
                                    // Because the value is no longer 0, it opens no second dialog.
                                    checkLives();
                                    dialog.dismiss();
                                }
                            }

                            @Override
                            public void onRewarded(RewardItem rewardItem) {
                                isCompleted = true;

                            }

                            @Override
                            public void onRewardedVideoAdLeftApplication() {

                                isCompleted = false;

                            }

                            @Override
                            public void onRewardedVideoAdFailedToLoad(int i) {

                                isCompleted = false;

                            }

                            @Override
                            public void onRewardedVideoCompleted() {

                                isCompleted = true;

                            }
                        });
                    } else {
                        ShoterUtils.showMessage("Video not available please try later...", LevelActivity.this);
                        loadRewardedVideoAd();
                    }

                }
            });
            ll_refill.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The coin total is read back from MainActivity's coin label text, not from
                    // the database, so the label must hold a plain integer.
                    int t_coin = Integer.parseInt(MainActivity.tcoin.getText().toString());
                    // The player keeps 60% of the coins, rounded down by integer division. For
                    // example, 250 coins become 150, and 7 coins become 42 / 100 = 4.
                    t_coin = (t_coin * 60) / 100;
                    // The label and lives change only when the database write reports success. On
                    // failure the dialog stays up with nothing changed.
                    if (userDatabaseHelper.updateGadgets("t_coin", t_coin)) {
                        MainActivity.tcoin.setText(String.valueOf(t_coin));
                        DataProccessor.setLives("lives", 50);
                        checkLives();
                        dialog.dismiss();
                    }
                }
            });
        }

    }

    /**
     * Looks up every view this class holds and creates both database helpers. Other methods assume
     * this has run, because they use the fields without null checks.
     */
    private void initView() {

        databaseHelper = new DatabaseHelper(this);
        userDatabaseHelper = new UserDatabaseHelper(this);
        // The vibrator is put in a static field of LevelCondition, so code there can use it
        // without an activity reference.
        LevelCondition.vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        move = AnimationUtils.loadAnimation(this, R.anim.move);
        zump = AnimationUtils.loadAnimation(this, R.anim.zump);
        gridLayout = findViewById(R.id.gl_gameview);
        tvt_moves = findViewById(R.id.tv_total_moves);
        tvt_level = findViewById(R.id.tv_lvel);
        // Touch handling is attached to the grid only. Touches outside it, such as on gadget
        // buttons, do not reach onTouch.
        gridLayout.setOnTouchListener(this);
        score_blue = findViewById(R.id.tv_score_blue);
        score_green = findViewById(R.id.tv_score_green);
        score_red = findViewById(R.id.tv_score_red);
        score_yello = findViewById(R.id.tv_score_yellow);
        score_anchor = findViewById(R.id.tv_score_anchor);
        llblue = findViewById(R.id.ll_blue);
        llred = findViewById(R.id.ll_red);
        llgreen = findViewById(R.id.ll_green);
        llyellow = findViewById(R.id.ll_yellow);
        llanchor = findViewById(R.id.ll_anchor);


        // For Gadgets

        ivHv = findViewById(R.id.iv_gadgets_hv);
        ivH = findViewById(R.id.iv_gadgets_h);
        ivV = findViewById(R.id.iv_gadgets_v);
        ivCutter = findViewById(R.id.iv_gadgets_cutter);
        ivBomb = findViewById(R.id.iv_gadgets_bobm);
        tvHv = findViewById(R.id.tv_gadgets_hv);
        tvH = findViewById(R.id.tv_gadgets_h);
        tvV = findViewById(R.id.tv_gadgets_v);
        tvCutter = findViewById(R.id.tv_gadgets_cutter);
        tvBomb = findViewById(R.id.tv_gadgets_bobm);

        pbLives = findViewById(R.id.pb_lives);

    }


    /**
     * Rebuilds the board for levelModels.get(0): the views, colorArr, mCoordinateImageMap, scores
     * and target labels. It then adds the anchor, block or mirror features by level. levelModels
     * must already hold the level, or every get(0) here throws.
     */
    private void addcircles() {

///////////   Main Init area
        gridLayout.removeAllViews();
        // The three lists are emptied together because they are indexed in step. Stale entries
        // from the previous level would break ReplaceColor's index match with colorArr.
        colorArr.clear();
        LevelCondition.mCoordinateImageMap.clear();
        selectedPath.clear();
        // One view per cell, in row-major order. For example, a 5-column by 6-row level gives 30
        // views at indices 0 to 29.
        ImageView[] img = new ImageView[LevelCondition.levelModels.get(0).getDimensionY() * LevelCondition.levelModels.get(0).getDimensionX()];
        xCord = 0;
        yCord = 0;
        startXcord = 0;
        startYcord = 0;
        // Rows come from the Y dimension and columns from the X dimension. GridLayout then places
        // children left to right and row by row, which the tagging loop below relies on.
        gridLayout.setRowCount(LevelCondition.levelModels.get(0).getDimensionY());
        gridLayout.setColumnCount(LevelCondition.levelModels.get(0).getDimensionX());
        //......   Coundtion Init
        blueStatus = false;
        yellowStatus = false;
        redStatus = false;
        greenStatus = false;
        anchor = false;
        tvt_moves.setText(String.valueOf(LevelCondition.levelModels.get(0).getMoves()));
        tvt_level.setText(String.valueOf(LevelCondition.levelModels.get(0).getLevelnum()));
        // The counters start at zero, and each label below shows "0/target". Rows whose target is
        // 0 are hidden by the visibility calls.
        scr_green = 0;
        scr_red = 0;
        scr_yello = 0;
        scr_blue = 0;
        scr_anchor = 0;

//.................... Layout Visibilty

        llanchor.setVisibility(LevelCondition.levelModels.get(0).getAnchor() > 0 ? View.VISIBLE : View.GONE);
        llblue.setVisibility(LevelCondition.levelModels.get(0).getBlue() > 0 ? View.VISIBLE : View.GONE);
        llyellow.setVisibility(LevelCondition.levelModels.get(0).getYellow() > 0 ? View.VISIBLE : View.GONE);
        llred.setVisibility(LevelCondition.levelModels.get(0).getRed() > 0 ? View.VISIBLE : View.GONE);
        llgreen.setVisibility(LevelCondition.levelModels.get(0).getGreen() > 0 ? View.VISIBLE : View.GONE);
        score_blue.setText(scr_blue + "/" + LevelCondition.levelModels.get(0).getBlue());
        score_red.setText(scr_red + "/" + LevelCondition.levelModels.get(0).getRed());
        score_green.setText(scr_green + "/" + LevelCondition.levelModels.get(0).getGreen());
        score_yello.setText(scr_yello + "/" + LevelCondition.levelModels.get(0).getYellow());
        score_anchor.setText(scr_anchor + "/" + LevelCondition.levelModels.get(0).getAnchor());

        // One LayoutParams object of 60 by 60 pixels with 25-pixel margins is shared by every
        // cell, so all cells get the same size and spacing.
        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(60, 60);
        for (int i = 0; i < LevelCondition.levelModels.get(0).getDimensionY() * LevelCondition.levelModels.get(0).getDimensionX(); i++) {
            img[i] = new ImageView(this);
            // getRandomColor returns a drawable id and leaves the colour's name in
            // LevelCondition.randomColor. The next line reads that name, so the two calls must
            // stay together.
            img[i].setImageResource(LevelCondition.getRandomColor());
            colorArr.add(LevelCondition.randomColor);
            buttonLayoutParams.setMargins(25, 25, 25, 25);
            img[i].setLayoutParams(buttonLayoutParams);
            gridLayout.addView(img[i]);

        }

        // Index k runs row by row, so cell k gets Coordinate(k % dimX, k / dimX). With 5 columns,
        // k = 7 becomes (2, 1), matching where GridLayout placed view 7.
        int[][] my2DArray = new int[(LevelCondition.levelModels.get(0).getDimensionY())][LevelCondition.levelModels.get(0).getDimensionX()];
        int k = 0;
        for (int i = 0; i < my2DArray.length; i++) {
            for (int j = 0; j < my2DArray[i].length; j++) {
                my2DArray[i][j] = k;
                // The tag and the map entry carry the same coordinate. The map entry also keeps
                // the view and the colour from colorArr at the same index.
                img[k].setTag(new Coordinate(xCord, yCord));
                LevelCondition.mCoordinateImageMap.add(new DotsModel(new Coordinate(xCord, yCord), img[k], colorArr.get(k)));
                xCord++;
                k++;
            }

            xCord = 0;
            yCord++;
        }

        // Anchor levels start with one black cell in row 0. Shuffling the column indices and
        // taking the first one picks a column uniformly at random.
        if (LevelCondition.levelModels.get(0).getAnchor() > 0) {
            List<Integer> arr = new ArrayList<>();
            for (int i = 0; i < LevelCondition.levelModels.get(0).getDimensionX(); i++) {
                arr.add(i);
            }
            Collections.shuffle(arr);
            ReplaceColor(new Coordinate(arr.get(0), 0), "black");
// Replace With Anchor
        }


        // Check and Gerenate Blocks

        if (LevelCondition.levelModels.get(0).getLevelnum() >= 26 && LevelCondition.levelModels.get(0).getLevelnum() <= 39) {
            // Levels 26 to 39 get a dark background, and every row 0 cell except the anchor
            // becomes a block. Skipping the black cell keeps the anchor from being overwritten.
            RelativeLayout r = findViewById(R.id.rl_level_main);
            r.setBackgroundColor(getResources().getColor(R.color.dark_srart));
            for (int x = 0; x < LevelCondition.levelModels.get(0).getDimensionX(); x++) {
                Coordinate coordinate = new Coordinate(x, 0);
                if (!LevelCondition.getColorFromCord(coordinate).equals("black")) {

                    ReplaceColor(coordinate, "block");
                }

            }
        }

        //Miror
        if (LevelCondition.levelModels.get(0).getLevelnum() >= 40 && LevelCondition.levelModels.get(0).getLevelnum() <= 60) {
            // Levels 40 to 60 turn the whole grid upside down. Each dot is also turned 180
            // degrees, and together the two turns leave the dot images upright while their
            // positions are mirrored.
            gridLayout.setRotation(180f);
            for (int i = 0; i < LevelCondition.mCoordinateImageMap.size(); i++) {

                LevelCondition.mCoordinateImageMap.get(i).getImageView().setRotation(180f);
            }

        } else {
            // The grid is kept across Next, so a level after 60 turns it upright again.
            gridLayout.setRotation(0f);
        }
    }


    /**
     * Clears one cell by shifting its column down by one. The cell at row y takes the colour from
     * y-1, each cell above takes the one above it, and row 0 gets a new random colour. All colours
     * above are read before any write, so each cell receives its neighbour's old colour.
     */
    private void ChangeColor(Coordinate coordinate) {
        switch (coordinate.getY()) {
            // Row 0 has nothing above it, so only a new random colour is drawn. Rows 11 and below
            // match no case and keep their colour.
            case 0: {
                LevelCondition.getRandomColor();
                ReplaceColor(coordinate, LevelCondition.randomColor);
                break;
            }
            // For example, clearing (x, 1) copies row 0's colour into row 1, then fills row 0 at
            // random. A black anchor or block in row 0 moves down one row this way.
            case 1: {
                String colorAbove1 = LevelCondition.getColorFromCord(new Coordinate(coordinate.getX(), coordinate.getY() - 1));
                if (ReplaceColor(new Coordinate(coordinate.getX(), coordinate.getY()), colorAbove1)) {
                    LevelCondition.getRandomColor();
                    ReplaceColor(new Coordinate(coordinate.getX(), 0), LevelCondition.randomColor);
                }
                break;
            }
            case 2: {
                String colorAbove1 = LevelCondition.getColorFromCord(new Coordinate(coordinate.getX(), coordinate.getY() - 1));
                String colorAbove2 = LevelCondition.getColorFromCord(new Coordinate(coordinate.getX(), coordinate.getY() - 2));
                // The && chain stops at the first cell ReplaceColor cannot find, and row 0 is
                // then not refilled.
                if (ReplaceColor(new Coordinate(coordinate.getX(), coordinate.getY()), colorAbove1) && ReplaceColor(new Coordinate(coordinate.getX(), coordinate.getY() - 1), colorAbove2)) {
                    LevelCondition.getRandomColor();
                    ReplaceColor(new Coordinate(coordinate.getX(), 0), LevelCondition.randomColor);
                }

                break;
            }
            // Same pattern three rows deep. With colours A, B, C in rows 0, 1, 2 and (x, 3)
            // cleared, the column becomes random, A, B, C from the top.
            case 3: {
                String colorAbove1 = LevelCondition.getColorFromCord(new Coordinate(coordinate.getX(), coordinate.getY() - 1));
                String colorAbove2 = LevelCondition.getColorFromCord(new Coordinate(coordinate.getX(), coordinate.getY() - 2));
                String colorAbove3 = LevelCondition.getColorFromCord(new Coordinate(coordinate.getX(), coordinate.getY() - 3));
                if (ReplaceColor(new Coordinate(coordinate.getX(), coordinate.getY()), colorAbove1) && ReplaceColor(new Coordinate(coordinate.getX(), coordinate.getY() - 1), colorAbove2) && ReplaceColor(new Coordinate(coordinate.getX(), coordinate.getY() - 2), colorAbove3)) {
                    LevelCondition.getRandomColor();
                    ReplaceColor(new Coordinate(coordinate.getX(), 0), LevelCondition.randomColor);
                }

                break;
            }
            case 4: {
                String colorAbove1 = LevelCondition.getColorFromCord(new Coordinate(coordinate.getX(), coordinate.getY() - 1));
                String colorAbove2 = LevelCondition.getColorFromCord(new Coordinate(coordinate.getX(), coordinate.getY() - 2));
                String colorAbove3 = LevelCondition.getColorFromCord(new Coordinate(coordinate.getX(), coordinate.getY() - 3));
                String colorAbove4 = LevelCondition.getColorFromCord(new Coordinate(coordinate.getX(), coordinate.getY() - 4));
                if (ReplaceColor(new Coordinate(coordinate.getX(), coordinate.getY()), colorAbove1) && ReplaceColor(new Coordinate(coordinate.getX(), coordinate.getY() - 1), colorAbove2) && ReplaceColor(new Coordinate(coordinate.getX(), coordinate.getY() - 2), colorAbove3) && ReplaceColor(new Coordinate(coordinate.getX(), coordinate.getY() - 3), colorAbove4)) {
                    LevelCondition.getRandomColor();
                    ReplaceColor(new Coordinate(coordinate.getX(), 0), LevelCondition.randomColor);
                }

                break;
            }

            case 5: {
                String colorAbove1 = LevelCondition.getColorFromCord(new Coordinate(coordinate.getX(), coordinate.getY() - 1));
                String colorAbove2 = LevelCondition.getColorFromCord(new Coordinate(coordinate.getX(), coordinate.getY() - 2));
                String colorAbove3 = LevelCondition.getColorFromCord(new Coordinate(coordinate.getX(), coordinate.getY() - 3));
                String colorAbove4 = LevelCondition.getColorFromCord(new Coordinate(coordinate.getX(), coordinate.getY() - 4));
                String colorAbove5 = LevelCondition.getColorFromCord(new Coordinate(coordinate.getX(), coordinate.getY() - 5));
                if (ReplaceColor(new Coordinate(coordinate.getX(), coordinate.getY()), colorAbove1) && ReplaceColor(new Coordinate(coordinate.getX(), coordinate.getY() - 1), colorAbove2) && ReplaceColor(new Coordinate(coordinate.getX(), coordinate.getY() - 2), colorAbove3) && ReplaceColor(new Coordinate(coordinate.getX(), coordinate.getY() - 3), colorAbove4) && ReplaceColor(new Coordinate(coordinate.getX(), coordinate.getY() - 4), colorAbove5)) {
                    LevelCondition.getRandomColor();
                    ReplaceColor(new Coordinate(coordinate.getX(), 0), LevelCondition.randomColor);
                }

                break;
            }

            case 6: {
                String colorAbove1 = LevelCondition.getColorFromCord(new Coordinate(coordinate.getX(), coordinate.getY() - 1));
                String colorAbove2 = LevelCondition.getColorFromCord(new Coordinate(coordinate.getX(), coordinate.getY() - 2));
                String colorAbove3 = LevelCondition.getColorFromCord(new Coordinate(coordinate.getX(), coordinate.getY() - 3));
                String colorAbove4 = LevelCondition.getColorFromCord(new Coordinate(coordinate.getX(), coordinate.getY() - 4));
                String colorAbove5 = LevelCondition.getColorFromCord(new Coordinate(coordinate.getX(), coordinate.getY() - 5));
                String colorAbove6 = LevelCondition.getColorFromCord(new Coordinate(coordinate.getX(), coordinate.getY() - 6));
                if (ReplaceColor(new Coordinate(coordinate.getX(), coordinate.getY()), colorAbove1) && ReplaceColor(new Coordinate(coordinate.getX(), coordinate.getY() - 1), colorAbove2) && ReplaceColor(new Coordinate(coordinate.getX(), coordinate.getY() - 2), colorAbove3) && ReplaceColor(new Coordinate(coordinate.getX(), coordinate.getY() - 3), colorAbove4) && ReplaceColor(new Coordinate(coordinate.getX(), coordinate.getY() - 4), colorAbove5) && ReplaceColor(new Coordinate(coordinate.getX(), coordinate.getY() - 5), colorAbove6)) {
                    LevelCondition.getRandomColor();
                    ReplaceColor(new Coordinate(coordinate.getX(), 0), LevelCondition.randomColor);
                }

                break;
            }

            case 7: {
                String colorAbove1 = LevelCondition.getColorFromCord(new Coordinate(coordinate.getX(), coordinate.getY() - 1));
                String colorAbove2 = LevelCondition.getColorFromCord(new Coordinate(coordinate.getX(), coordinate.getY() - 2));
                String colorAbove3 = LevelCondition.getColorFromCord(new Coordinate(coordinate.getX(), coordinate.getY() - 3));
                String colorAbove4 = LevelCondition.getColorFromCord(new Coordinate(coordinate.getX(), coordinate.getY() - 4));
                String colorAbove5 = LevelCondition.getColorFromCord(new Coordinate(coordinate.getX(), coordinate.getY() - 5));
                String colorAbove6 = LevelCondition.getColorFromCord(new Coordinate(coordinate.getX(), coordinate.getY() - 6));
                String colorAbove7 = LevelCondition.getColorFromCord(new Coordinate(coordinate.getX(), coordinate.getY() - 7));
                if (ReplaceColor(new Coordinate(coordinate.getX(), coordinate.getY()), colorAbove1) && ReplaceColor(new Coordinate(coordinate.getX(), coordinate.getY() - 1), colorAbove2) && ReplaceColor(new Coordinate(coordinate.getX(), coordinate.getY() - 2), colorAbove3) && ReplaceColor(new Coordinate(coordinate.getX(), coordinate.getY() - 3), colorAbove4) && ReplaceColor(new Coordinate(coordinate.getX(), coordinate.getY() - 4), colorAbove5) && ReplaceColor(new Coordinate(coordinate.getX(), coordinate.getY() - 5), colorAbove6) && ReplaceColor(new Coordinate(coordinate.getX(), coordinate.getY() - 6), colorAbove7)) {
                    LevelCondition.getRandomColor();
                    ReplaceColor(new Coordinate(coordinate.getX(), 0), LevelCondition.randomColor);
                }

                break;
            }

            case 8: {
                String colorAbove1 = LevelCondition.getColorFromCord(new Coordinate(coordinate.getX(), coordinate.getY() - 1));
                String colorAbove2 = LevelCondition.getColorFromCord(new Coordinate(coordinate.getX(), coordinate.getY() - 2));
                String colorAbove3 = LevelCondition.getColorFromCord(new Coordinate(coordinate.getX(), coordinate.getY() - 3));
                String colorAbove4 = LevelCondition.getColorFromCord(new Coordinate(coordinate.getX(), coordinate.getY() - 4));
                String colorAbove5 = LevelCondition.getColorFromCord(new Coordinate(coordinate.getX(), coordinate.getY() - 5));
                String colorAbove6 = LevelCondition.getColorFromCord(new Coordinate(coordinate.getX(), coordinate.getY() - 6));
                String colorAbove7 = LevelCondition.getColorFromCord(new Coordinate(coordinate.getX(), coordinate.getY() - 7));
                String colorAbove8 = LevelCondition.getColorFromCord(new Coordinate(coordinate.getX(), coordinate.getY() - 8));
                if (ReplaceColor(new Coordinate(coordinate.getX(), coordinate.getY()), colorAbove1) && ReplaceColor(new Coordinate(coordinate.getX(), coordinate.getY() - 1), colorAbove2) && ReplaceColor(new Coordinate(coordinate.getX(), coordinate.getY() - 2), colorAbove3) && ReplaceColor(new Coordinate(coordinate.getX(), coordinate.getY() - 3), colorAbove4) && ReplaceColor(new Coordinate(coordinate.getX(), coordinate.getY() - 4), colorAbove5) && ReplaceColor(new Coordinate(coordinate.getX(), coordinate.getY() - 5), colorAbove6) && ReplaceColor(new Coordinate(coordinate.getX(), coordinate.getY() - 6), colorAbove7) && ReplaceColor(new Coordinate(coordinate.getX(), coordinate.getY() - 7), colorAbove8)) {
                    LevelCondition.getRandomColor();
                    ReplaceColor(new Coordinate(coordinate.getX(), 0), LevelCondition.randomColor);
                }

                break;
            }
            // The deeper cases repeat the same pattern. Each shift lowers every cell above by one
            // row, which is how the anchor eventually reaches the bottom row.
            case 9: {
                String colorAbove1 = LevelCondition.getColorFromCord(new Coordinate(coordinate.getX(), coordinate.getY() - 1));
                String colorAbove2 = LevelCondition.getColorFromCord(new Coordinate(coordinate.getX(), coordinate.getY() - 2));
                String colorAbove3 = LevelCondition.getColorFromCord(new Coordinate(coordinate.getX(), coordinate.getY() - 3));
                String colorAbove4 = LevelCondition.getColorFromCord(new Coordinate(coordinate.getX(), coordinate.getY() - 4));
                String colorAbove5 = LevelCondition.getColorFromCord(new Coordinate(coordinate.getX(), coordinate.getY() - 5));
                String colorAbove6 = LevelCondition.getColorFromCord(new Coordinate(coordinate.getX(), coordinate.getY() - 6));
                String colorAbove7 = LevelCondition.getColorFromCord(new Coordinate(coordinate.getX(), coordinate.getY() - 7));
                String colorAbove8 = LevelCondition.getColorFromCord(new Coordinate(coordinate.getX(), coordinate.getY() - 8));
                String colorAbove9 = LevelCondition.getColorFromCord(new Coordinate(coordinate.getX(), coordinate.getY() - 9));


                if (ReplaceColor(new Coordinate(coordinate.getX(), coordinate.getY()), colorAbove1) && ReplaceColor(new Coordinate(coordinate.getX(), coordinate.getY() - 1), colorAbove2) && ReplaceColor(new Coordinate(coordinate.getX(), coordinate.getY() - 2), colorAbove3) && ReplaceColor(new Coordinate(coordinate.getX(), coordinate.getY() - 3), colorAbove4) && ReplaceColor(new Coordinate(coordinate.getX(), coordinate.getY() - 4), colorAbove5) && ReplaceColor(new Coordinate(coordinate.getX(), coordinate.getY() - 5), colorAbove6) && ReplaceColor(new Coordinate(coordinate.getX(), coordinate.getY() - 6), colorAbove7) && ReplaceColor(new Coordinate(coordinate.getX(), coordinate.getY() - 7), colorAbove8) && ReplaceColor(new Coordinate(coordinate.getX(), coordinate.getY() - 8), colorAbove9)) {
                    LevelCondition.getRandomColor();
                    ReplaceColor(new Coordinate(coordinate.getX(), 0), LevelCondition.randomColor);
                }

                break;
            }
            case 10: {
                String colorAbove1 = LevelCondition.getColorFromCord(new Coordinate(coordinate.getX(), coordinate.getY() - 1));
                String colorAbove2 = LevelCondition.getColorFromCord(new Coordinate(coordinate.getX(), coordinate.getY() - 2));
                String colorAbove3 = LevelCondition.getColorFromCord(new Coordinate(coordinate.getX(), coordinate.getY() - 3));
                String colorAbove4 = LevelCondition.getColorFromCord(new Coordinate(coordinate.getX(), coordinate.getY() - 4));
                String colorAbove5 = LevelCondition.getColorFromCord(new Coordinate(coordinate.getX(), coordinate.getY() - 5));
                String colorAbove6 = LevelCondition.getColorFromCord(new Coordinate(coordinate.getX(), coordinate.getY() - 6));
                String colorAbove7 = LevelCondition.getColorFromCord(new Coordinate(coordinate.getX(), coordinate.getY() - 7));
                String colorAbove8 = LevelCondition.getColorFromCord(new Coordinate(coordinate.getX(), coordinate.getY() - 8));
                String colorAbove9 = LevelCondition.getColorFromCord(new Coordinate(coordinate.getX(), coordinate.getY() - 9));
                String colorAbove10 = LevelCondition.getColorFromCord(new Coordinate(coordinate.getX(), coordinate.getY() - 10));


                if (ReplaceColor(new Coordinate(coordinate.getX(), coordinate.getY()), colorAbove1) && ReplaceColor(new Coordinate(coordinate.getX(), coordinate.getY() - 1), colorAbove2) && ReplaceColor(new Coordinate(coordinate.getX(), coordinate.getY() - 2), colorAbove3) && ReplaceColor(new Coordinate(coordinate.getX(), coordinate.getY() - 3), colorAbove4) && ReplaceColor(new Coordinate(coordinate.getX(), coordinate.getY() - 4), colorAbove5) && ReplaceColor(new Coordinate(coordinate.getX(), coordinate.getY() - 5), colorAbove6) && ReplaceColor(new Coordinate(coordinate.getX(), coordinate.getY() - 6), colorAbove7) && ReplaceColor(new Coordinate(coordinate.getX(), coordinate.getY() - 7), colorAbove8) && ReplaceColor(new Coordinate(coordinate.getX(), coordinate.getY() - 8), colorAbove9) && ReplaceColor(new Coordinate(coordinate.getX(), coordinate.getY() - 9), colorAbove10)) {
                    LevelCondition.getRandomColor();
                    ReplaceColor(new Coordinate(coordinate.getX(), 0), LevelCondition.randomColor);
                }
                break;
            }

        }
    }

    /**
     * Adds one to the target counter for the given colour name while that colour's target is not
     * yet met. Names with no case, such as black or block, and colours whose target is 0 are
     * ignored.
     */
    private void count_score(String color) {
        switch (color) {
            default:
                break;

            case "blue":
                if (LevelCondition.levelModels.get(0).getBlue() > 0) {

                    // Once the status flag is set the counter stays fixed. For example, with a red
                    // target of 5, the fifth red dot sets redStatus, and later red dots leave the
                    // label at "5/5".
                    if (!blueStatus) {
                        scr_blue++;
                        score_blue.setText(scr_blue + "/" + LevelCondition.levelModels.get(0).getBlue());
                    }

                    if (scr_blue == LevelCondition.levelModels.get(0).getBlue()) {
                        blueStatus = true;
                    }
                }
                break;
            case "yellow":
                if (LevelCondition.levelModels.get(0).getYellow() > 0) {
                    if (!yellowStatus) {
                        scr_yello++;
                        score_yello.setText(scr_yello + "/" + LevelCondition.levelModels.get(0).getYellow());
                    }

                    if (scr_yello == LevelCondition.levelModels.get(0).getYellow()) {
                        yellowStatus = true;
                    }

                }
                break;
            case "red":
                if (LevelCondition.levelModels.get(0).getRed() > 0) {
                    if (!redStatus) {
                        scr_red++;
                        score_red.setText(scr_red + "/" + LevelCondition.levelModels.get(0).getRed());
                    }
                    if (scr_red == LevelCondition.levelModels.get(0).getRed()) {
                        redStatus = true;
                    }

                }
                break;
            case "green":
                if (LevelCondition.levelModels.get(0).getGreen() > 0) {
                    if (!greenStatus) {
                        scr_green++;
                        score_green.setText(scr_green + "/" + LevelCondition.levelModels.get(0).getGreen());
                    }

                    if (scr_green == LevelCondition.levelModels.get(0).getGreen()) {
                        greenStatus = true;
                    }

                }
                break;
        }

    }

    /**
     * Decides whether the colour targets are all met and, if so, lets checkWin record the win. It
     * returns true only when checkWin succeeds.
     */
    private boolean updateLevel() {

        int colorcount = 0;
        try {

//          Level condition
            List<Integer> levelNum = new ArrayList<>();
            // The level is looked up only if its number appears in LevelCondition.AlllevelModels.
            // Otherwise colorcount stays 0, and no branch below can return true.
            for (int i = 0; i < LevelCondition.AlllevelModels.size(); i++) {
                levelNum.add(LevelCondition.AlllevelModels.get(i).getLevelnum());
            }

            if (levelNum.contains(DataProccessor.getInt("level"))) {
                Cursor cursor = databaseHelper.getLevelData(DataProccessor.getInt("level"));
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // Column 14 holds the number of colour targets. If the cursor has several
                    // rows, the last row's value wins.
                    colorcount = cursor.getInt(14);
                    cursor.moveToNext();
                }
                cursor.close();
            } else {
                colorcount = 0;
            }
        } catch (Exception e) {
        } finally {

            // Targets are checked in the fixed order blue, yellow, red, green. For example, a
            // count of 2 needs blueStatus and yellowStatus, so level data must give targets to
            // colours in that order. A count of 0, above 4, or one left after an exception falls
            // through to false.
            if (colorcount == 1 && blueStatus)

                return checkWin();
            else if (colorcount == 2 && blueStatus && yellowStatus)

                return checkWin();
            else if (colorcount == 3 && blueStatus && yellowStatus && redStatus)

                return checkWin();
            else if (colorcount == 4 && blueStatus && yellowStatus && redStatus && greenStatus)

                return checkWin();
        }
        return false; // If no condition matches

    }

    /**
     * Gives stars from the moves left against the level's total, using integer division. For
     * example, with 20 moves the bounds are 6 and 10: 10 or more left gives 3 stars, 6 to 9 gives
     * 2, and 5 or fewer gives 1.
     */
    private boolean checkWin() {
        int totalMoves = LevelCondition.levelModels.get(0).getMoves();
        int remaining = Integer.parseInt(tvt_moves.getText().toString());
        earn = 0;
        // With fewer than 3 total moves, totalMoves / 3 is 0, so any count below the half bound
        // gives 2 stars. For example, with 2 moves, 0 left still earns 2.
        if (remaining >= (totalMoves / 3) && remaining < (totalMoves / 2)) {
            earn = 2;
        } else if (remaining >= (totalMoves / 2)) {
            earn = 3;
        } else {
            earn = 1;
        }


        // The stars are written for the stored level first. The cache in userModels, the stored
        // level number and the next level's row change only after that write succeeds.
        if (userDatabaseHelper.addLevel(DataProccessor.getInt("level"), earn)) {
            LevelCondition.isFirstTime = false;
            for (int i = 0; i < LevelCondition.userModels.size(); i++) {
                if (LevelCondition.userModels.get(i).getLevel_num() == DataProccessor.getInt("level")) {

                    LevelCondition.userModels.get(i).setLevel_num(DataProccessor.getInt("level"));
                    LevelCondition.userModels.get(i).setT_star(earn);
                    break;
                }

            }

            List<Integer> arr = new ArrayList<>();
            // From here on, the stored level is the next one. ShowDialog's label and the Next
            // button's reFreshLevel both rely on this increment having happened.
            DataProccessor.setInt("level", DataProccessor.getInt("level") + 1);
            for (int i = 0; i < LevelCondition.userModels.size(); i++) {
                arr.add(LevelCondition.userModels.get(i).getLevel_num());

            }
            // The next level gets a row with 0 stars only if none is cached. The result is true
            // when the row already exists or was added, and false when adding it fails.
            if (!arr.contains(DataProccessor.getInt("level"))) {
                if (userDatabaseHelper.addLevel(DataProccessor.getInt("level"), 0)) {

                    LevelCondition.userModels.add(new UserModel(DataProccessor.getInt("level"), 0));

                    return true;
                } else {
                    return false;
                }
            } else {

                return true;
            }
        } else {
            return false;
        }

    }


    /**
     * Builds the full-screen wheel dialog. The prize is fixed up front by spinValue, and the wheel
     * is only animated toward it.
     */
    private void showSpin() {
        final Dialog dialog = new Dialog(LevelActivity.this, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.spin_layout);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.CENTER;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // generateWheelItems fills LevelCondition.wheelItems, which the wheel reads on the next
        // line, so the order of these two calls matters.
        LevelCondition.generateWheelItems(LevelActivity.this);
        final LuckyWheel lw = dialog.findViewById(R.id.lwv);
        lw.addWheelItems(LevelCondition.wheelItems);

        final int target = spinValue();


        LinearLayout ll_ads = dialog.findViewById(R.id.ll_dialog_ads);
        ShoterUtils.showBannerAds(LevelActivity.this, ll_ads, getResources().getString(R.string.banner_ad_unit_id), AdSize.BANNER);

        // The wheel is told the target before the listener is attached. onReachTarget grants the
        // prize for that same final target value.
        lw.setTarget(target);
        lw.setLuckyWheelReachTheTarget(new OnLuckyWheelReachTheTarget() {
            @Override
            public void onReachTarget() {
                // Targets 1 to 5 add one to the stored hv, h, v, cutter and bomb counts; target 6
                // adds one to the stored coins and shows them on the map's coin label. The gadget
                // labels then show the new counts.
                Cursor cursor = userDatabaseHelper.getGadgetsData();
                cursor.moveToFirst();
                if (target == 1) {
                    userDatabaseHelper.updateGadgets("hv_remover", cursor.getInt(5) + 1);
                }
                if (target == 2) {
                    userDatabaseHelper.updateGadgets("h_remover", cursor.getInt(3) + 1);
                }
                if (target == 3) {
                    userDatabaseHelper.updateGadgets("v_remover", cursor.getInt(4) + 1);
                }
                if (target == 4) {
                    userDatabaseHelper.updateGadgets("cutter", cursor.getInt(2) + 1);
                }
                if (target == 5) {
                    userDatabaseHelper.updateGadgets("boms", cursor.getInt(6) + 1);
                }
                if (target == 6) {
                    int t_coin = cursor.getInt(1) + 1;
                    if (userDatabaseHelper.updateGadgets("t_coin", t_coin)) {
                        MainActivity.tcoin.setText(String.valueOf(t_coin));
                    }
                }
                cursor.close();
                getGadgets();


                dialog.dismiss();

            }
        });

        final TextView start = dialog.findViewById(R.id.start);
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled on the first tap, so each dialog gives one spin and one
                // grant.
                start.setEnabled(false);
                lw.rotateWheelTo(target);
            }
        });

        dialog.show();

    }


    /**
     * Returns a value from 1 to 6 with each equally likely. Collections.shuffle permutes
     * uniformly, so the reverse before it does not change the odds.
     */
    public int spinValue() {
        List<Integer> arr = new ArrayList<>();
        for (int i = 1; i <= 6; i++) {
            arr.add(i);
        }
        Collections.reverse(arr);
        Collections.shuffle(arr);
        return arr.get(0);
    }

    /**
     * Loads the stored level into levelModels and rebuilds the board. It also makes sure a gadget
     * row exists and shows the counts. Home and replay paths call it again to start a level over.
     */
    private void reFreshLevel() {
        // Cleared first so get(0) always refers to the level just read. If the query returns no
        // row, the list stays empty and addcircles throws.
        LevelCondition.levelModels.clear();
        Cursor cursor = databaseHelper.getLevelData(DataProccessor.getInt("level"));
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {

            // Columns 1 to 12 and column 14 map to the constructor in order, and column 13 is not
            // read. Column 9 becomes a boolean that is true only for the value 1.
            LevelCondition.levelModels.add(new LevelModel(
                    cursor.getInt(1),
                    cursor.getInt(2),
                    cursor.getInt(3),
                    cursor.getInt(4),
                    cursor.getInt(5),
                    cursor.getInt(6),
                    cursor.getInt(7),
                    cursor.getInt(8),
                    cursor.getInt(9) == 1,
                    cursor.getInt(10),
                    cursor.getInt(11),
                    cursor.getInt(12),
                    cursor.getInt(14)
            ));
            cursor.moveToNext();
        }
        cursor.close();
        addcircles();


        // A missing gadget row is created with addNewGadgets before it is shown. If that insert
        // fails, the gadget labels keep whatever they showed before.
        cursor = userDatabaseHelper.getGadgetsData();
        if (cursor.getCount() == 0) {
            if (userDatabaseHelper.addNewGadgets()) {
                getGadgets();
            }

        } else {
            getGadgets();
        }
        cursor.close();

        // Only level 10 opens the hint dialog, and it does so each time that level is loaded.
        if (LevelCondition.levelModels.get(0).getLevelnum() == 10) {

            showHint();
        }

    }

    /**
     * Shows the hint layout over the board. Both the close icon and the play area only dismiss it.
     */
    private void showHint() {
        final Dialog dialog = new Dialog(LevelActivity.this, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.hint);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        dialog.show();
        ImageView iv_close = dialog.findViewById(R.id.iv_close);
        ImageView iv_h1 = dialog.findViewById(R.id.iv_h1);
        ImageView iv_h2 = dialog.findViewById(R.id.iv_h2);
        ImageView iv_h3 = dialog.findViewById(R.id.iv_h3);
        ImageView iv_h4 = dialog.findViewById(R.id.iv_h4);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        LinearLayout ll_play = dialog.findViewById(R.id.ll_play);
        ll_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


    }

    /**
     * Shows stored counts from the gadget row: column 1 holds coins, column 2 cutter, 3
     * horizontal, 4 vertical, 5 both, and 6 bombs. ApplyGadgets reads these labels back, so they
     * must stay in step with the database.
     */
    private void getGadgets() {
        Cursor cursor = userDatabaseHelper.getGadgetsData();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // A coin count of 0 leaves the map's coin label unchanged rather than showing 0.
            if (cursor.getInt(1) > 0) {
                MainActivity.tcoin.setText(String.valueOf(cursor.getInt(1)));
            }
            // A count above 0 shows the number and hides the icon. A count of 0 shows the icon
            // instead, and ApplyGadgets treats that as locked.
            if (cursor.getInt(2) > 0) {
                ivCutter.setVisibility(View.GONE);
                tvCutter.setVisibility(View.VISIBLE);
                tvCutter.setText(String.valueOf(cursor.getInt(2)));
            } else {
                ivCutter.setVisibility(View.VISIBLE);
                tvCutter.setVisibility(View.GONE);
            }
            if (cursor.getInt(3) > 0) {
                ivH.setVisibility(View.GONE);
                tvH.setVisibility(View.VISIBLE);
                tvH.setText(String.valueOf(cursor.getInt(3)));
            } else {
                ivH.setVisibility(View.VISIBLE);
                tvH.setVisibility(View.GONE);
            }
            if (cursor.getInt(4) > 0) {
                ivV.setVisibility(View.GONE);
                tvV.setVisibility(View.VISIBLE);
                tvV.setText(String.valueOf(cursor.getInt(4)));
            } else {
                ivV.setVisibility(View.VISIBLE);
                tvV.setVisibility(View.GONE);
            }
            if (cursor.getInt(5) > 0) {
                ivHv.setVisibility(View.GONE);
                tvHv.setVisibility(View.VISIBLE);
                tvHv.setText(String.valueOf(cursor.getInt(5)));
            } else {
                ivHv.setVisibility(View.VISIBLE);
                tvHv.setVisibility(View.GONE);
            }
            if (cursor.getInt(6) > 0) {
                ivBomb.setVisibility(View.GONE);
                tvBomb.setVisibility(View.VISIBLE);
                tvBomb.setText(String.valueOf(cursor.getInt(6)));
            } else {
                ivBomb.setVisibility(View.VISIBLE);
                tvBomb.setVisibility(View.GONE);
            }
            cursor.moveToNext();
        }
        cursor.close();
    }

    /**
     * Sets a cell to a colour in all three places: colorArr, the ImageView and the DotsModel. It
     * finds the cell by a linear search with Coordinate.equals. It returns false when no cell
     * matches, such as a row above 0, which ChangeColor's && chains rely on.
     */
    private boolean ReplaceColor(Coordinate coordinate, String color) {

        for (int x = 0; x < LevelCondition.mCoordinateImageMap.size(); x++) {
            if (LevelCondition.mCoordinateImageMap.get(x).coordinate.equals(coordinate)) {
                // Index x in mCoordinateImageMap is also the cell's index in colorArr, because
                // addcircles built both in the same order.
                colorArr.set(x, color);
                LevelCondition.mCoordinateImageMap.get(x).getImageView().setImageResource(LevelCondition.getColorDrawable(color));
                LevelCondition.mCoordinateImageMap.get(x).setColor(color);
                // Cells in row 0 play zump, all others play move.
                if (coordinate.getY() == 0) {
                    LevelCondition.mCoordinateImageMap.get(x).imageView.startAnimation(zump);
                } else {
                    LevelCondition.mCoordinateImageMap.get(x).imageView.startAnimation(move);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Starts a new path at the touched cell and sets it as the reference for diagonal checks.
     * Block cells and cells rejected by checkMoves leave the path empty.
     */
    private void doMoveDown(MotionEvent motionEvent) {

        // The previous gesture's path is dropped first, so a failed start leaves selectedPath
        // empty for the coming release.
        selectedPath.clear();

        Coordinate coordinate = LevelCondition.getCoordinateFromTouch(motionEvent, gridLayout);

        if (LevelCondition.checkMoves(coordinate)) {
            if (!LevelCondition.getColorFromCord(coordinate).equals("block")) {
                startXcord = coordinate.getX();
                startYcord = coordinate.getY();
                if (!selectedPath.contains(coordinate)) {
                    selectedPath.add(coordinate);
                    playReplace();
                    Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_fade_in);
                    View v = LevelCondition.getViewFromCord(coordinate);
                    v.startAnimation(shake);
                }
            }

        }
    }

    /**
     * Extends the path with the cell under the finger. Touching a block, or a cell for which
     * checkDiagonal returns true against the last accepted cell, drops the whole path. Cells
     * already in the path are skipped, so moving back over them does nothing.
     */
    private void doMove(MotionEvent motionEvent) {

        Coordinate coordinate = LevelCondition.getCoordinateFromTouch(motionEvent, gridLayout);

        if (LevelCondition.checkMoves(coordinate)) {
            if (LevelCondition.getColorFromCord(coordinate).equals("block")) {
                selectedPath.clear();
            } else
                if (!selectedPath.contains(coordinate)) {
                    if (!LevelCondition.checkDiagonal(coordinate, startXcord, startYcord)) {
                        // The reference moves to each accepted cell, so the next cell is checked
                        // against its neighbour in the path. After a clear these fields still hold
                        // the last accepted cell, so a following cell that passes checkDiagonal
                        // begins a new path.
                        startXcord = coordinate.getX();
                        startYcord = coordinate.getY();
                        selectedPath.add(coordinate);
                        playReplace();
                        Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_fade_in);
                        View v = LevelCondition.getViewFromCord(coordinate);
                        v.startAnimation(shake);
                    } else

                    {
                        selectedPath.clear();
                    }
                }

        }
    }

    /**
     * Resolves the finished gesture. With no gadget armed, it scores and clears a chain of at
     * least two dots. Otherwise it clears the gadget's pattern. Either way the marked cells end up
     * in blastDots.
     */
    private void doMoveUP() {
        // One infinite fade animation is shared by every cell a gadget hits. Each cell's blink
        // ends when ReplaceColor starts zump or move on that view.
        Animation blink = new AlphaAnimation(0.0f, 1.0f);
        blink.setDuration(250);
        blink.setStartOffset(20);
        blink.setRepeatMode(Animation.REVERSE);
        blink.setRepeatCount(Animation.INFINITE);
        ArrayList<DotsModel> selectedDots = new ArrayList<>();
        // Cleared so blastDots only sees entries added during this release.
        LevelCondition.ar_0.clear();
        LevelCondition.ar_1.clear();
        LevelCondition.ar_2.clear();
        LevelCondition.ar_3.clear();
        LevelCondition.ar_4.clear();
        LevelCondition.ar_5.clear();
        LevelCondition.ar_6.clear();

        // An armed gadget skips chain clearing for this release, so the gesture spends no move and
        // counts no colours.
        if (notGadgets) {

            if (selectedPath.size() > 1) {

                for (Coordinate c : selectedPath) {
                    LevelCondition.containInDots(c, selectedDots);
                }
                // The loop starts work at i = 1 and handles dot 0 together with dot 1. A chain of
                // one same-coloured dot therefore removes nothing and costs no move.
                boolean isFirst = true;
                // stops at the first dot whose color differs from the first one
                for (int i = 0; i < selectedDots.size() && selectedDots.get(i).color.equals(selectedDots.get(0).color); i++) {
                    if (i == 0) {
                        continue;
                    }
                    if (isFirst) {


                        // For example, with a path of red, red, blue, red, the first pass handles
                        // both red dots and takes one move. The blue dot stops the loop, and the
                        // last red is never reached.
                        if (((LevelCondition.levelModels.get(0).getBlue() > 0)
                                || (LevelCondition.levelModels.get(0).getYellow() > 0)
                                || (LevelCondition.levelModels.get(0).getRed() > 0)
                                || (LevelCondition.levelModels.get(0).getGreen() > 0)
                        )) {
                            count_score(LevelCondition.getColorFromCord(selectedDots.get(0).coordinate));
                        }
                        LevelCondition.markForRemoval(selectedDots.get(0).coordinate);
                        // One move is spent per cleared chain, whatever its length, and the
                        // counter never drops below 0.
                        int movesLeft = Integer.parseInt(tvt_moves.getText().toString());
                        if (movesLeft != 0) {
                            tvt_moves.setText(String.valueOf(movesLeft - 1));
                        }
                        isFirst = false;
                    }
                    if (((LevelCondition.levelModels.get(0).getBlue() > 0)
                            || (LevelCondition.levelModels.get(0).getYellow() > 0)
                            || (LevelCondition.levelModels.get(0).getRed() > 0)
                            || (LevelCondition.levelModels.get(0).getGreen() > 0)


                    )) {
                        count_score(LevelCondition.getColorFromCord(selectedDots.get(i).coordinate));
                    }
                    LevelCondition.markForRemoval(selectedDots.get(i).coordinate);
                }

                // On levels with the shape flag, a 4-dot square clears every dot of its colour on
                // the board and scores each one; the square's own dots are scored above.
                if (LevelCondition.levelModels.get(0).isShap() && selectedDots.size() == 4 && LevelCondition.checkForSquareShape(selectedDots)) {

                    // Every board cell with the square's colour is marked, including the square's
                    // own dots.
                    for (int i = 0; i < LevelCondition.mCoordinateImageMap.size(); i++) {
                        if (LevelCondition.mCoordinateImageMap.get(i).color.equals(selectedDots.get(0).color)) {
                            LevelCondition.markForRemoval(LevelCondition.mCoordinateImageMap.get(i).coordinate);
                            // Cells in selectedPath were already scored in the loop above, so they
                            // are skipped here.
                            if ((((LevelCondition.levelModels.get(0).getBlue() > 0)) || (LevelCondition.levelModels.get(0).getYellow() > 0) || (LevelCondition.levelModels.get(0).getRed() > 0) || (LevelCondition.levelModels.get(0).getGreen() > 0)) && !selectedPath.contains(LevelCondition.mCoordinateImageMap.get(i).coordinate)) {
                                count_score(LevelCondition.getColorFromCord(LevelCondition.mCoordinateImageMap.get(i).coordinate));
                            }
                        }

                    }
                }


/// ********   Aplly Animation on dots
                blastDots();
            }
        }
        // Gadgets act on selectedPath.get(0), the cell touched at ACTION_DOWN. Black and block
        // cells are never cleared. The row's other cells blink before blastDots runs.
        if (HGadget) {
            // The gadget is disarmed before the path check. If the touch left selectedPath empty,
            // the gadget is used up with no effect, because its count was already lowered in
            // ApplyGadgets.
            notGadgets = true;
            HGadget = false;
            if (selectedPath.size() > 0) {
                for (int x = 0; x < LevelCondition.levelModels.get(0).getDimensionX(); x++) {
                    Coordinate coordinate = new Coordinate(x, selectedPath.get(0).getY());
                    if (!LevelCondition.getColorFromCord(coordinate).equals("black") && !LevelCondition.getColorFromCord(coordinate).equals("block")) {
                        // The touched cell is removed without blinking. Only the other cells in
                        // its row flash until the delayed blast.
                        if (coordinate.getX() != selectedPath.get(0).getX()) {
                            View v = LevelCondition.getViewFromCord(coordinate);
                            v.startAnimation(blink);
                        }
                        LevelCondition.markForRemoval(coordinate);
                    }
                }

                // The marked cells are removed after the blink. A new touch before then runs the
                // removal at once.
                blastAfterBlink();
            }

        }
        if (VGadget) {
            notGadgets = true;
            VGadget = false;
            if (selectedPath.size() > 0) {
                // Same as the row case, but down the touched cell's column. The touched cell is
                // removed without blinking.
                for (int y = 0; y < LevelCondition.levelModels.get(0).getDimensionY(); y++) {
                    Coordinate coordinate = new Coordinate(selectedPath.get(0).getX(), y);
                    if (!LevelCondition.getColorFromCord(coordinate).equals("black") && !LevelCondition.getColorFromCord(coordinate).equals("block")) {
                        if (coordinate.getY() != selectedPath.get(0).getY()) {
                            View v = LevelCondition.getViewFromCord(coordinate);
                            v.startAnimation(blink);
                        }
                        LevelCondition.markForRemoval(coordinate);
                    }
                }
                blastAfterBlink();
            }
        }
        if (HVGadget) {
            notGadgets = true;
            HVGadget = false;
            // Combines the row and column sweeps through the touched cell. Both loops mark that
            // cell, and it does not blink in either one.
            if (selectedPath.size() > 0) {
                for (int x = 0; x < LevelCondition.levelModels.get(0).getDimensionX(); x++) {
                    Coordinate coordinate = new Coordinate(x, selectedPath.get(0).getY());
                    if (!LevelCondition.getColorFromCord(coordinate).equals("black") && !LevelCondition.getColorFromCord(coordinate).equals("block")) {
                        if (coordinate.getX() != selectedPath.get(0).getX()) {
                            View v = LevelCondition.getViewFromCord(coordinate);
                            v.startAnimation(blink);
                        }
                        LevelCondition.markForRemoval(coordinate);
                    }

                }
                for (int y = 0; y < LevelCondition.levelModels.get(0).getDimensionY(); y++) {
                    Coordinate coordinate = new Coordinate(selectedPath.get(0).getX(), y);
                    if (!LevelCondition.getColorFromCord(coordinate).equals("black") && !LevelCondition.getColorFromCord(coordinate).equals("block")) {
                        if (coordinate.getY() != selectedPath.get(0).getY()) {
                            View v = LevelCondition.getViewFromCord(coordinate);
                            v.startAnimation(blink);
                        }
                        LevelCondition.markForRemoval(coordinate);
                    }
                }
                blastAfterBlink();
            }
        }
        if (CutterGadget) {
            notGadgets = true;
            CutterGadget = false;
            if (selectedPath.size() > 0) {
                // The cutter removes only the touched cell, at once and without a blink. A black
                // or block cell is left alone.
                if (!LevelCondition.getColorFromCord(selectedPath.get(0)).equals("black") && !LevelCondition.getColorFromCord(selectedPath.get(0)).equals("block")) {
                    LevelCondition.markForRemoval(selectedPath.get(0));
                    blastDots();
                }
            }
        }
        if (BombGadget) {
            notGadgets = true;
            BombGadget = false;
            if (selectedPath.size() > 0) {
                List<DotsModel> shuffled = new ArrayList<>();
                // Shuffling a copy keeps the cell order of mCoordinateImageMap, which colorArr and
                // ReplaceColor rely on.
                shuffled.addAll(LevelCondition.mCoordinateImageMap);
                Collections.shuffle(shuffled);
                for (int x = 0; x < shuffled.size(); x++) {

                    // Indices 0, 5, 10 and so on of the shuffled copy are hit, so about one cell
                    // in five. For example, 30 cells give 6 picks, less any that are black or
                    // block. The touched cell plays no part here.
                    if (x % 5 == 0) {
                        if (!LevelCondition.getColorFromCord(shuffled.get(x).coordinate).equals("black") && !LevelCondition.getColorFromCord(shuffled.get(x).coordinate).equals("block")) {

                            LevelCondition.markForRemoval(shuffled.get(x).coordinate);
                            shuffled.get(x).getImageView().startAnimation(blink);
                        }
                    }

                }
                blastAfterBlink();
            }
        }


    }

    /**
     * Posts blastDots to the main thread 1000 ms later, in place of a removal still waiting.
     */
    private void blastAfterBlink() {
        // Dropping the old callback before posting keeps at most one delayed removal queued.
        handler.removeCallbacks(pendingBlast);
        handler.postDelayed(pendingBlast = new Runnable() {
            @Override
            public void run() {
                // Cleared before blastDots runs, so onTouch will not run this removal a second
                // time.
                pendingBlast = null;
                blastDots();
            }
        }, 1000);
    }

    /**
     * Applies every marked removal through ChangeColor. It then resets block rows on levels 30 to
     * 39 and checks anchor and colour targets for a win. It runs after every chain, cutter use and
     * delayed gadget blast.
     */
    private void blastDots(){

        try {


            if (LevelCondition.ar_0.size() > 0) {
                // Sorting by row puts higher cells first, which pushes cleared colours out of the
                // column. For example, with (x, 2) and (x, 3) cleared, row 2 first gives old rows
                // 0 and 1 in rows 1 and 2, then row 3 takes old row 1. Running deeper first would
                // leave old row 2's colour at row 3.
                Collections.sort(LevelCondition.ar_0, new Comparator<Coordinate>() {
                    @Override
                    public int compare(Coordinate o1, Coordinate o2) {
                        return Integer.valueOf(o1.getY()).compareTo(o2.getY());
                    }
                });


                for (int i = 0; i < LevelCondition.ar_0.size(); i++) {
                    ChangeColor(LevelCondition.ar_0.get(i));
                }
            }
            if (LevelCondition.ar_1.size() > 0) {
                Collections.sort(LevelCondition.ar_1, new Comparator<Coordinate>() {
                    @Override
                    public int compare(Coordinate o1, Coordinate o2) {
                        return Integer.valueOf(o1.getY()).compareTo(o2.getY());
                    }
                });

                for (int i = 0; i < LevelCondition.ar_1.size(); i++) {
                    ChangeColor(LevelCondition.ar_1.get(i));
                }
            }
            if (LevelCondition.ar_2.size() > 0) {
                Collections.sort(LevelCondition.ar_2, new Comparator<Coordinate>() {
                    @Override
                    public int compare(Coordinate o1, Coordinate o2) {
                        return Integer.valueOf(o1.getY()).compareTo(o2.getY());
                    }
                });

                for (int i = 0; i < LevelCondition.ar_2.size(); i++) {
                    ChangeColor(LevelCondition.ar_2.get(i));
                }
            }
            if (LevelCondition.ar_3.size() > 0) {
                Collections.sort(LevelCondition.ar_3, new Comparator<Coordinate>() {
                    @Override
                    public int compare(Coordinate o1, Coordinate o2) {
                        return Integer.valueOf(o1.getY()).compareTo(o2.getY());
                    }
                });


                for (int i = 0; i < LevelCondition.ar_3.size(); i++) {
                    ChangeColor(LevelCondition.ar_3.get(i));
                }
            }

            if (LevelCondition.ar_4.size() > 0) {
                Collections.sort(LevelCondition.ar_4, new Comparator<Coordinate>() {
                    @Override
                    public int compare(Coordinate o1, Coordinate o2) {
                        return Integer.valueOf(o1.getY()).compareTo(o2.getY());
                    }
                });

                for (int i = 0; i < LevelCondition.ar_4.size(); i++) {
                    ChangeColor(LevelCondition.ar_4.get(i));
                }
            }

            if (LevelCondition.ar_5.size() > 0) {
                Collections.sort(LevelCondition.ar_5, new Comparator<Coordinate>() {
                    @Override
                    public int compare(Coordinate o1, Coordinate o2) {
                        return Integer.valueOf(o1.getY()).compareTo(o2.getY());
                    }
                });

                for (int i = 0; i < LevelCondition.ar_5.size(); i++) {
                    ChangeColor(LevelCondition.ar_5.get(i));
                }
            }
            if (LevelCondition.ar_6.size() > 0) {
                Collections.sort(LevelCondition.ar_6, new Comparator<Coordinate>() {
                    @Override
                    public int compare(Coordinate o1, Coordinate o2) {
                        return Integer.valueOf(o1.getY()).compareTo(o2.getY());
                    }
                });

                for (int i = 0; i < LevelCondition.ar_6.size(); i++) {
                    ChangeColor(LevelCondition.ar_6.get(i));
                }
            }


            // Block Level Replace Black Blocks
            if (LevelCondition.levelModels.get(0).getLevelnum() >= 30 && LevelCondition.levelModels.get(0).getLevelnum() <= 39) {
                // On levels 30 to 39, a block that has fallen to the bottom row gets a random
                // colour. A new block then appears at row 0 of the same column, unless the anchor
                // is there.
                for (int x = 0; x < LevelCondition.mCoordinateImageMap.size(); x++) {
                    if (LevelCondition.getColorFromCord(LevelCondition.mCoordinateImageMap.get(x).coordinate).equals("block") && LevelCondition.mCoordinateImageMap.get(x).coordinate.getY() == (LevelCondition.levelModels.get(0).getDimensionY() - 1)) {
                        if (!LevelCondition.getColorFromCord(LevelCondition.mCoordinateImageMap.get(x).coordinate).equals("black")) {
                            LevelCondition.getRandomColor();
                            ReplaceColor(LevelCondition.mCoordinateImageMap.get(x).coordinate, LevelCondition.randomColor);
                        }
                        // The new block goes in the same column, so each column keeps at most the
                        // one block that keeps moving down.
                        Coordinate topCoord = new Coordinate(LevelCondition.mCoordinateImageMap.get(x).coordinate.getX(), 0);
                        if (!LevelCondition.getColorFromCord(topCoord).equals("black")) {
                            ReplaceColor(topCoord, "block");

                        }
                    }
                }
            }
        } catch (Exception e) {
            // the anchor and win checks below still run
        } finally {
            // Anchor Level

            if (LevelCondition.levelModels.get(0).getAnchor() > 0) {
                // Anchor progress is counted only while the black cell sits in the bottom row. If
                // no black cell is found, nothing is counted and no win is checked.
                Coordinate coordinate = LevelCondition.getCordFromColor("black");
                if (coordinate != null) {
                    if (coordinate.getY() == (LevelCondition.levelModels.get(0).getDimensionY() - 1)) {
                        // For example, with an anchor target of 2, the first landing shows "1/2"
                        // and sends the anchor back to row 0. The second landing sets the anchor
                        // flag and goes on to the win check.
                        if (!anchor) {
                            scr_anchor++;
                            score_anchor.setText(scr_anchor + "/" + LevelCondition.levelModels.get(0).getAnchor());
                        }

                        if (scr_anchor == LevelCondition.levelModels.get(0).getAnchor()) {
                            anchor = true;
                        }

                        // While more anchors are needed, the landed black cell gets a random
                        // colour and a new anchor appears in row 0. This stops the same landing
                        // from being counted again.
                        if (!anchor && LevelCondition.levelModels.get(0).getAnchor() > 1) {

                            // On levels 30 to 39 the new anchor returns to the same column. Other
                            // levels use a random column.
                            if (LevelCondition.levelModels.get(0).getLevelnum() >= 30 && LevelCondition.levelModels.get(0).getLevelnum() <= 39) {
                                Coordinate blackCoord = LevelCondition.getCordFromColor("black");
                                LevelCondition.getRandomColor();
                                if (ReplaceColor(blackCoord, LevelCondition.randomColor)) {
                                    ReplaceColor(new Coordinate(coordinate.getX(), 0), "black");
                                }

                            } else {
                                Coordinate blackCoord = LevelCondition.getCordFromColor("black");
                                LevelCondition.getRandomColor();
                                if (ReplaceColor(blackCoord, LevelCondition.randomColor)) {
                                    List<Integer> arr = new ArrayList<>();
                                    for (int i = 0; i < LevelCondition.levelModels.get(0).getDimensionX(); i++) {
                                        arr.add(i);
                                    }
                                    Collections.shuffle(arr);
                                    ReplaceColor(new Coordinate(arr.get(0), 0), "black");

                                }
                            }

                        }
// Win Area
                        if (LevelCondition.levelModels.get(0).getWinCondtion() == 0) {
                            // Win condition 0 needs only the anchors. Any other value also needs
                            // the colour targets through updateLevel.
                            if (scr_anchor == LevelCondition.levelModels.get(0).getAnchor()) {
                                if (checkWin()) {
                                    playwinSound();
                                    ShowDialog();
                                }

                            }
                        } else {
                            if (scr_anchor == LevelCondition.levelModels.get(0).getAnchor()) {
                                if (updateLevel()) {

                                    playwinSound();
                                    ShowDialog();
                                }
                            }
                        }

                    }
                }

            } else {
                // Without anchors, every blast checks the colour targets. The dialog appears on
                // the first blast after all required flags are set.
                if (updateLevel()) {
                    playwinSound();
                    ShowDialog();
                }
            }
        }

    }
    /**
     * Returns true for every event, so the grid keeps getting the MOVE and UP events that follow a
     * DOWN.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // ACTION_OUTSIDE is resolved like a release, so a gesture that ends there still clears its
        // path.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            //end selection
            doMoveUP();
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A removal still waiting on a blink is applied before the new gesture, so the new
            // path is checked against the settled board.
            if (pendingBlast != null) {
                handler.removeCallbacks(pendingBlast);
                pendingBlast.run();
            }
            // With no moves left, a touch opens the out-of-moves dialog instead of starting a
            // path.
            if (Integer.parseInt(tvt_moves.getText().toString()) != 0) {
                doMoveDown(event);
            } else {
                showOutOfMove();
            }

        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

            doMove(event);
        }
        return true;
    }

    /**
     * Takes 10 lives when the bar shows any, then opens a dialog that cannot be cancelled and
     * offers home or replay. checkLives may stack the out-of-lives dialog on top.
     */
    private void showOutOfMove() {
        if (pbLives.getProgress() > 0) {
            DataProccessor.setLives("lives", DataProccessor.getLives("lives") - 10);
            checkLives();
        }
        final Dialog dialog = new Dialog(LevelActivity.this, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.win_over);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        LinearLayout ll_ads = dialog.findViewById(R.id.ll_dialog_ads);
        ShoterUtils.showBannerAds(LevelActivity.this, ll_ads, getResources().getString(R.string.banner_ad_unit_id), AdSize.BANNER);
        dialog.show();
        TextView score = dialog.findViewById(R.id.tv_win_over_score);
        score.setText(String.valueOf(DataProccessor.getInt("level")));
        ImageView home = dialog.findViewById(R.id.tv_win_over_home);
        ImageView next = dialog.findViewById(R.id.tv_win_over_next);
        ImageView replay = dialog.findViewById(R.id.tv_win_over_replay);
        LinearLayout llwinoverlayout = dialog.findViewById(R.id.ll_win_over_layout);
        TextView spin_wheel = dialog.findViewById(R.id.tv_win_over_spin_win);
        TextView tv_win_text = dialog.findViewById(R.id.rlMain);
        // The win layout is reused: its title is changed, replay is shown, and Next and the spin
        // button are hidden.
        tv_win_text.setText("Out Of Moves");
        replay.setVisibility(View.VISIBLE);
        llwinoverlayout.setVisibility(View.VISIBLE);
        spin_wheel.setVisibility(View.GONE);
        next.setVisibility(View.GONE);


        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });

        replay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // The stored level did not advance, so reFreshLevel reloads the same level with a
                // new random board.
                reFreshLevel();
                ShoterUtils.showInterAds(LevelActivity.this, null);
            }
        });


    }

    /**
     * Shows the win dialog. It runs only after checkWin has advanced the stored level, so the
     * label shows the next level's number and Next loads it.
     */
    private void ShowDialog() {

        final Dialog dialog = new Dialog(LevelActivity.this, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.win_over);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.CENTER;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LinearLayout ll_ads = dialog.findViewById(R.id.ll_dialog_ads);
        ShoterUtils.showBannerAds(LevelActivity.this, ll_ads, getResources().getString(R.string.banner_ad_unit_id), AdSize.BANNER);

        dialog.show();
        TextView score = dialog.findViewById(R.id.tv_win_over_score);
        score.setText(String.valueOf(DataProccessor.getInt("level")));
        ImageView home = dialog.findViewById(R.id.tv_win_over_home);
        ImageView next = dialog.findViewById(R.id.tv_win_over_next);
        ImageView replay = dialog.findViewById(R.id.tv_win_over_replay);
        final LinearLayout llwinoverlayout = dialog.findViewById(R.id.ll_win_over_layout);
        final TextView spin_wheel = dialog.findViewById(R.id.tv_win_over_spin_win);


        replay.setVisibility(View.GONE);


        // A 3-star win shows only the blinking spin button at first. Tapping it brings back home
        // and next and opens the wheel, so every path still reaches the usual buttons.
        if (earn == 3) {
            spin_wheel.setVisibility(View.VISIBLE);
            Animation blink = new AlphaAnimation(0.0f, 1.0f);
            blink.setDuration(700);
            blink.setStartOffset(20);
            blink.setRepeatMode(Animation.REVERSE);
            blink.setRepeatCount(Animation.INFINITE);
            spin_wheel.startAnimation(blink);
            llwinoverlayout.setVisibility(View.GONE);
        } else
        {
            llwinoverlayout.setVisibility(View.VISIBLE);
            spin_wheel.setVisibility(View.GONE);
        }


        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playclickSound();
                dialog.dismiss();
                finish();
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playclickSound();
                dialog.dismiss();
                // reFreshLevel loads the level checkWin already stored as current.
                reFreshLevel();
                ShoterUtils.showInterAds(LevelActivity.this, null);
            }
        });
        spin_wheel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playclickSound();
                // Clearing the infinite blink before hiding the button stops it from running on a
                // hidden view.
                spin_wheel.clearAnimation();
                spin_wheel.setVisibility(View.GONE);
                llwinoverlayout.setVisibility(View.VISIBLE);
                showSpin();
                ShoterUtils.showInterAds(LevelActivity.this, null);
            }
        });
    }

    /**
     * Called with the tapped gadget view. The view's tag picks one of five gadgets, and an unknown
     * tag leaves i at -1, which does nothing. One stored use is taken at once, and the gadget
     * fires on the next release in doMoveUP.
     */
    public void ApplyGadgets(View view) {
        playclickSound();
        int i = -1;
        switch (view.getTag().toString()) {
            case "hv_hover":
                i = 0;
                break;
            case "v_hover":
                i = 1;
                break;
            case "h_hover":
                i = 2;
                break;
            case "cutter":
                i = 3;
                break;
            case "boms":
                i = 4;
                break;

        }
        switch (i) {
            case 0:
                // A visible count label means getGadgets found a count above 0. A hidden label
                // means none are left, and the player sees "Locked".
                if (tvHv.getVisibility() == View.VISIBLE) {
                    // The new count is the label value minus one. For example, a label of 3 stores
                    // 2, and a label of 1 stores 0. getGadgets then shows the icon, so the next
                    // tap is refused.
                    if (userDatabaseHelper.updateGadgets("hv_remover", Integer.parseInt(tvHv.getText().toString()) - 1)) {
                        HVGadget = true;
                        notGadgets = false;
                        getGadgets();
                    }
                } else {
                    ShoterUtils.showMessage("Locked", this);
                }
                break;
            case 1:
                if (tvV.getVisibility() == View.VISIBLE) {
                    if (userDatabaseHelper.updateGadgets("v_remover", Integer.parseInt(tvV.getText().toString()) - 1)) {
                        VGadget = true;
                        notGadgets = false;
                        getGadgets();
                    }
                } else {
                    ShoterUtils.showMessage("Locked", this);
                }
                break;
            case 2:
                if (tvH.getVisibility() == View.VISIBLE) {
                    if (userDatabaseHelper.updateGadgets("h_remover", Integer.parseInt(tvH.getText().toString()) - 1)) {
                        HGadget = true;
                        notGadgets = false;
                        getGadgets();
                    }
                } else {
                    ShoterUtils.showMessage("Locked", this);
                }
                break;
            case 3:
                if (tvCutter.getVisibility() == View.VISIBLE) {
                    if (userDatabaseHelper.updateGadgets("cutter", Integer.parseInt(tvCutter.getText().toString()) - 1)) {
                        CutterGadget = true;
                        notGadgets = false;
                        getGadgets();
                    }
                } else {
                    ShoterUtils.showMessage("Locked", this);
                }
                break;
            case 4:
                if (tvBomb.getVisibility() == View.VISIBLE) {
                    if (userDatabaseHelper.updateGadgets("boms", Integer.parseInt(tvBomb.getText().toString()) - 1)) {
                        BombGadget = true;
                        notGadgets = false;
                        getGadgets();

                    }
                } else {
                    ShoterUtils.showMessage("Locked", this);
                }
                break;
        }
    }
}
