/*
 * Builds a greeting card on screen and saves it as a PNG: a background image set on rltv_edit,
 * movable text stickers in stickerview, and bitmap stickers that each sit in their own
 * StickerView_RB inside sticker_layout. findID binds the views, loads the background, sticker and
 * font lists from assets, and wires every button and slider. The text colour, shadow and font
 * controls act on txtSticker_edit, which the sticker callbacks point at the last touched
 * TextSticker. A picked photo goes through ImagePicker (request 100), UCrop and EraserActivity
 * (request 444) before addStickerView places AppHelper.bmp_selected. Quote text arrives in
 * AppHelper.stickertext, and saving draws rltv_edit into a bitmap before SavedImageActivity opens.
 */
package com.ixdetix.santacalling;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.Layout;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdetix.santacalling.adapter.BackgroundListAdapter;
import com.ixdetix.santacalling.adapter.FontAdapter;
import com.ixdetix.santacalling.adapter.StickerEmojilListAdapter;
import com.ixdetix.santacalling.classes.RecyclerItemClickListener;
import com.ixdetix.santacalling.classes.StickerView_RB;
import com.ixdetix.santacalling.eraser.EraserActivity;
import com.rtugeek.android.colorseekbar.ColorSeekBar;
import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.DeleteIconEvent;
import com.xiaopo.flying.sticker.FlipHorizontallyEvent;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;
import com.xiaopo.flying.sticker.ZoomIconEvent;
import com.yalantis.ucrop.UCrop;

import imagepicker.model.Image;
import imagepicker.ui.imagepicker.ImagePicker;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

public class GreetingsCardActivity extends AppCompatActivity
{
    private static final String TAG = "GreetingsCardActivity";
    /**
     * rltv_edit carries the card background and is the view drawn into the saved PNG;
     * sticker_layout receives one full-size StickerView_RB per bitmap sticker from addStickerView.
     */
    RelativeLayout rltv_edit, sticker_layout;
    /**
     * Holds the TextSticker objects made by AddSticker; setStickerIcons gives it delete, resize
     * and flip corner icons and the selection listener.
     */
    StickerView stickerview;
    /**
     * The bitmap sticker now in edit mode, switched by setCurrentEdit and by the onEdit callback;
     * it stays null until the first bitmap sticker is added.
     */
    StickerView_RB stickerView_rb_main;
    LinearLayout lnr_add_photo, lnr_add_bg, lnr_add_quotes, lnr_add_text, lnr_add_sticker, lnr_add_done, lnr_addtext_view;
    LinearLayout lnr_txtclr_view, lnr_textclr, lnr_txtstyle_view, lnr_txtstyle, lnr_txtshadow, lnr_txtshdw_view, lnr_addtextsticker;
    LinearLayout lnr_cancel_txtclr, lnr_cancel_txtstyle, lnr_cancel_txtshdw, lnr_cancel_sticker, lnr_cancel_bg, lnr_bgview, lnr_sticker_view;
    /**
     * bg_list holds 10 bitmaps from Themes/bg1.png to bg10.png and sticker_list_emoji holds 20
     * from Stickers/1.png to 20.png; a slot whose asset could not be opened stays null.
     */
    Bitmap[] bg_list, sticker_list_emoji;
    RecyclerView rv_bg, rv_stickers, rv_font_list;
    BackgroundListAdapter backgroundListAdapter;
    StickerEmojilListAdapter stickerEmojilListAdapter;
    FontAdapter fontAdapter;
    /**
     * stringarray_fontlist holds bare file names listed under assets/font; stringarray_typeface
     * holds the same names with the "font/" prefix that Typeface.createFromAsset needs.
     */
    String[] stringarray_fontlist, stringarray_typeface;
    ColorSeekBar seekbar_txtcolor, colorSeekbar_txtshadow;
    SeekBar seekbar_txtshadow_radius, seekbar_txtshadow_x, seekbar_txtshadow_y;
    /**
     * txtSticker_sticker is the sticker AddSticker made most recently; txtSticker_edit is the one
     * the colour, shadow and font controls change, and when it is null they show a toast and
     * change nothing.
     */
    TextSticker txtSticker_sticker, txtSticker_edit;
    /**
     * Request code for QuotesListActivity, matched in onActivityResult to read the chosen text
     * from AppHelper.stickertext.
     */
    public final int QUOTEMESSAGE_REQUESTCODE = 200;
    /**
     * Shadow settings shared by the four shadow listeners: each listener updates one value and
     * re-applies all four, so the other three keep their last values. The colour starts as a
     * resource id and onCreate replaces it with the resolved ARGB colour.
     */
    int text_shadow_radius_progress = 6, text_shadow_x_progress = 5, text_shadow_y_progress = 4, text_shadow_color_progress = R.color.tool_bar_color_accent;
    public static String fileName;
    //*************    image pick and crop  *************//
    private ArrayList<Image> images = new ArrayList<>();
    /**
     * With both flags false, cropImage applies neither the 16:9 aspect lock nor the 1000 by 1000
     * size cap.
     */
    private boolean lockAspectRatio = false, setBitmapMaxWidthHeight = false;
    private int ASPECT_RATIO_X = 16, ASPECT_RATIO_Y = 9, bitmapMaxWidth = 1000, bitmapMaxHeight = 1000;
    /**
     * JPEG-style quality from 0 to 100 passed to UCrop for the cropped output.
     */
    private int IMAGE_COMPRESSION = 80;
    /////// ******************  multiple sticker  ****************
    private ArrayList<View> mViews = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_greetings_card);
        // setTextShadowLayer needs a colour value, not the resource id the field was initialised
        // with, so it is resolved once the activity has a context.
        text_shadow_color_progress = ContextCompat.getColor(this, R.color.tool_bar_color_accent);
        // Shared flag in EUGeneralHelper, set to true here and again in BackScreen when the screen
        // is left.
        EUGeneralHelper.is_show_open_ad = true;
        // Must run before AddSticker and before bg_list is read below, because it binds
        // stickerview and fills bg_list.
        findID();

        // Text left in AppHelper.stickertext is placed as a text sticker as soon as the screen
        // opens. The save path and the discard path in openQuitDialog clear it, so it does not
        // come back the next time this screen opens.
        if (!AppHelper.stickertext.equalsIgnoreCase("")) {
            AddSticker(AppHelper.stickertext);
        }
        // The first theme background is the default until the user taps another in rv_bg.
        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bg_list[0]);
        rltv_edit.setBackground(bitmapDrawable);
    }

    /**
     * Binds every view, sets up the three lists, loads assets and attaches all listeners; onCreate
     * relies on stickerview and bg_list being ready when this returns.
     */
    private void findID() {
        rltv_edit = findViewById(R.id.rltv_edit);
        sticker_layout = findViewById(R.id.sticker_layout);
        stickerview = findViewById(R.id.stickerview);
        lnr_add_photo = findViewById(R.id.lnr_add_photo);
        lnr_add_bg = findViewById(R.id.lnr_add_bg);
        lnr_add_quotes = findViewById(R.id.lnr_add_quotes);
        lnr_add_text = findViewById(R.id.lnr_add_text);
        lnr_add_sticker = findViewById(R.id.lnr_add_sticker);
        lnr_add_done = findViewById(R.id.lnr_add_done);
        lnr_addtext_view = findViewById(R.id.lnr_addtext_view);
        lnr_txtclr_view = findViewById(R.id.lnr_txtclr_view);
        lnr_txtshdw_view = findViewById(R.id.lnr_txtshdw_view);
        lnr_addtextsticker = findViewById(R.id.lnr_addtextsticker);
        lnr_textclr = findViewById(R.id.lnr_textclr);
        lnr_txtstyle_view = findViewById(R.id.lnr_txtstyle_view);
        lnr_txtshadow = findViewById(R.id.lnr_txtshadow);
        lnr_txtstyle = findViewById(R.id.lnr_txtstyle);
        lnr_cancel_txtclr = findViewById(R.id.lnr_cancel_txtclr);
        lnr_cancel_txtstyle = findViewById(R.id.lnr_cancel_txtstyle);
        lnr_cancel_txtshdw = findViewById(R.id.lnr_cancel_txtshdw);
        lnr_cancel_sticker = findViewById(R.id.lnr_cancel_sticker);
        lnr_cancel_bg = findViewById(R.id.lnr_cancel_bg);
        lnr_bgview = findViewById(R.id.lnr_bgview);
        lnr_sticker_view = findViewById(R.id.lnr_sticker_view);
        seekbar_txtcolor = findViewById(R.id.seekbar_txtcolor);
        colorSeekbar_txtshadow = findViewById(R.id.colorSeekbar_txtshadow);
        seekbar_txtshadow_radius = findViewById(R.id.seekbar_txtshadow_radius);
        seekbar_txtshadow_x = findViewById(R.id.seekbar_txtshadow_x);
        seekbar_txtshadow_y = findViewById(R.id.seekbar_txtshadow_y);

        rv_bg = findViewById(R.id.rv_bg);
        rv_bg.hasFixedSize();
        // Backgrounds scroll in one horizontal row.
        rv_bg.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        rv_stickers = findViewById(R.id.rv_stickers);
        rv_stickers.hasFixedSize();
        // Stickers show in a four-column grid and fonts below in a three-column grid.
        rv_stickers.setLayoutManager(new GridLayoutManager(this, 4));

        rv_font_list = findViewById(R.id.rv_font_list);
        rv_font_list.hasFixedSize();
        rv_font_list.setLayoutManager(new GridLayoutManager(this, 3));

        // The icons and operation listener go onto stickerview before any sticker can be added, so
        // the first sticker already updates txtSticker_edit.
        setStickerIcons();
        // Also fills bg_list, which onCreate reads right after findID returns.
        FillStickers();
        FillFontStyleArray();

        //--------------- add photo ----------------//
        lnr_add_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCameraScreen();
            }
        });
        //--------------- background ----------------//
        lnr_add_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBGLayout();
            }
        });
        //--------------- quotes ----------------//
        lnr_add_quotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openQuotesScreen();
            }
        });
        //--------------- add text ----------------//
        lnr_addtextsticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAddTextdilog();
            }
        });
        lnr_add_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAddTextLayout();
            }
        });
        //--------------- sticker ----------------//
        lnr_add_sticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStickerLayout();
            }
        });
        //--------------- text color ----------------//
        lnr_textclr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTextColorLayout();
            }
        });
        // The cancel buttons only hide their own panel; values already applied to a sticker stay
        // as they are.
        lnr_cancel_txtclr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lnr_txtclr_view.getVisibility() == View.VISIBLE) {
                    lnr_txtclr_view.setVisibility(View.GONE);
                }
            }
        });
        //--------------- text style ----------------//
        lnr_txtstyle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTextStyleLayout();
            }
        });
        lnr_cancel_txtstyle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lnr_txtstyle_view.getVisibility() == View.VISIBLE) {
                    lnr_txtstyle_view.setVisibility(View.GONE);
                }
            }
        });
        //--------------- text shadow ----------------//
        lnr_txtshadow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTextShadowLayout();
            }
        });
        lnr_cancel_txtshdw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lnr_txtshdw_view.getVisibility() == View.VISIBLE) {
                    lnr_txtshdw_view.setVisibility(View.GONE);
                }
            }
        });
        //--------------- sticker ----------------//
        lnr_cancel_sticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lnr_sticker_view.getVisibility() == View.VISIBLE) {
                    lnr_sticker_view.setVisibility(View.GONE);
                }
            }
        });
        //--------------- bg ----------------//
        lnr_cancel_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lnr_bgview.getVisibility() == View.VISIBLE) {
                    lnr_bgview.setVisibility(View.GONE);
                }
            }
        });

        //**********  seek bar change event ************//
        //----------  text color ------------//
        seekbar_txtcolor.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int i, int i1, int color) {
                if (txtSticker_edit != null) {
                    txtSticker_edit.setTextColor(color);
                    stickerview.invalidate();
                } else {
                    Toast.makeText(GreetingsCardActivity.this, "Please add text sticker.", Toast.LENGTH_LONG).show();
                }
            }
        });
        //---------- text shadow radius ------------//
        seekbar_txtshadow_radius.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                text_shadow_radius_progress = seekbar_txtshadow_radius.getProgress();
                if (txtSticker_edit != null) {
                    txtSticker_edit.setTextShadowLayer(text_shadow_radius_progress, text_shadow_x_progress, text_shadow_y_progress, text_shadow_color_progress);
                    stickerview.invalidate();
                } else {
                    Toast.makeText(GreetingsCardActivity.this, "Please add text sticker.", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        //---------- text shadow x------------//
        seekbar_txtshadow_x.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                text_shadow_x_progress = seekbar_txtshadow_x.getProgress();
                if (txtSticker_edit != null) {
                    txtSticker_edit.setTextShadowLayer(text_shadow_radius_progress, text_shadow_x_progress, text_shadow_y_progress, text_shadow_color_progress);
                    stickerview.invalidate();
                } else {
                    Toast.makeText(GreetingsCardActivity.this, "Please add text sticker.", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        //---------- text shadow y------------//
        seekbar_txtshadow_y.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                text_shadow_y_progress = seekbar_txtshadow_y.getProgress();
                if (txtSticker_edit != null) {
                    txtSticker_edit.setTextShadowLayer(text_shadow_radius_progress, text_shadow_x_progress, text_shadow_y_progress, text_shadow_color_progress);
                    stickerview.invalidate();
                } else {
                    Toast.makeText(GreetingsCardActivity.this, "Please add text sticker.", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        //---------- text shadow color ------------//
        colorSeekbar_txtshadow.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int i, int i1, int color) {
                // Reads the bar's current colour rather than the callback argument; the result is
                // stored so the radius and offset bars reuse it.
                text_shadow_color_progress = colorSeekbar_txtshadow.getColor();
                if (txtSticker_edit != null) {
                    txtSticker_edit.setTextShadowLayer(text_shadow_radius_progress, text_shadow_x_progress, text_shadow_y_progress, text_shadow_color_progress);
                    stickerview.invalidate();
                } else {
                    Toast.makeText(GreetingsCardActivity.this, "Please add text sticker.", Toast.LENGTH_LONG).show();
                }
            }
        });
        //--------------- add done ----------------//
        lnr_add_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoSaveDialog();
            }
        });
    }

    //*************************   PhotoSaveDialog *******************************//
    private void PhotoSaveDialog() {
        // Reuses the dialog_save layout that openQuitDialog also uses, with its own text and
        // button images.
        final Dialog dialog = new Dialog(GreetingsCardActivity.this, R.style.TransparentBackground);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_save);

        ImageView img_btn_no = dialog.findViewById(R.id.img_btn_no);
        ImageView img_btn_yes = dialog.findViewById(R.id.img_btn_yes);
        TextView txt_save = dialog.findViewById(R.id.txt_save);
        txt_save.setText("Are you sure want to save\nthis edited image ?");
        img_btn_no.setImageResource(R.drawable.db_cancel_btn);
        img_btn_yes.setImageResource(R.drawable.db_done_btn);

        img_btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        img_btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Locking stickerview hides its sticker border and icons, and the bitmap sticker
                // leaves edit mode, before rltv_edit is drawn into the bitmap.
                if (stickerview != null) {
                    stickerview.setLocked(true);
                }
                if (stickerView_rb_main != null) {
                    stickerView_rb_main.setInEdit(false);
                }
                Bitmap bmp = loadBitmapFromView(rltv_edit);
                // The name is "IMG_" plus the current epoch milliseconds, e.g. 123456 gives
                // IMG_123456.png, so each save gets a new file.
                String imgname = "IMG_" + Calendar.getInstance().getTimeInMillis() + ".png";
                boolean saved = SaveImage(bmp, imgname);
                // Cleared whether or not the write worked, so onCreate does not re-add the same
                // text next time.
                AppHelper.stickertext = "";

                // SavedImageScreen finishes this activity, so the dismiss below runs while the
                // activity is already finishing. A card that was not written stays open.
                if (saved) {
                    SavedImageScreen();
                } else {
                    // Unlocking lets the user keep editing the card that failed to save.
                    if (stickerview != null) {
                        stickerview.setLocked(false);
                    }
                    Toast.makeText(GreetingsCardActivity.this, "The card could not be saved.", Toast.LENGTH_LONG).show();
                }
                dialog.dismiss();

            }
        });
        dialog.show();
    }

    //*******************************       load Bitmap From View         *******************************//
    public static Bitmap loadBitmapFromView(View v) {
        try {
            if (v.getMeasuredHeight() <= 0) {
                v.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                Bitmap b = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(b);
                v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
                v.draw(c);
                return b;
            } else {
                Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(b);
                v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                v.draw(c);
                return b;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    //**************************     Save Image                  ********************************//
    public boolean SaveImage(Bitmap finalBitmap, String image_name) {
        if (!AppHelper.APPFOLDER.exists()) {
            AppHelper.APPFOLDER.mkdirs();
        }
        String strPath = null;
        try {
            strPath = AppHelper.APPFOLDER.getAbsolutePath() + "/" + image_name;
            // The path is published before the write, so it holds this name even when the save
            // then fails.
            AppHelper.file_saved_image_path = strPath;
            FileOutputStream out = new FileOutputStream(strPath);
            BufferedOutputStream bos = new BufferedOutputStream(out);
            try {
                // A null bitmap from loadBitmapFromView, or compress returning false, is turned
                // into an IOException so both cases end in the same false return.
                if (finalBitmap == null || !finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos)) {
                    throw new IOException("the card was not drawn or not written");
                }
                bos.flush();
            } finally {
                bos.close();
            }
        } catch (FileNotFoundException e) {
            Log.w("TAG", "Error saving image file: " + e.getMessage());
            return false;
        } catch (IOException e) {
            Log.w("TAG", "Error saving image file: " + e.getMessage());
            return false;
        }
        // The gallery is told about the file only after the stream has been closed without error.
        RefreshGallery(strPath);
        return true;
    }

    //**************************     Refresh gallery after save image                  ********************************//
    public void RefreshGallery(String name) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(new File(name));
            mediaScanIntent.setData(contentUri);
            sendBroadcast(mediaScanIntent);
        } else {
            File f = new File(name);
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(f)));
        }
    }

    //******************************    open Saved Image Screen   **********************************//
    private void SavedImageScreen() {
        // finish removes the editor, so Back from the saved-image screen does not return to this
        // card.
        startActivity(new Intent(GreetingsCardActivity.this, SavedImageActivity.class));
        finish();
    }

    //---------------- open background ------------------//
    private void openBGLayout() {
        // The background panel toggles and every other tool panel closes, so at most one of these
        // panels is open after the tap.
        if (lnr_bgview.getVisibility() == View.GONE) {
            lnr_bgview.setVisibility(View.VISIBLE);
        } else {
            lnr_bgview.setVisibility(View.GONE);
        }
        if (lnr_sticker_view.getVisibility() == View.VISIBLE) {
            lnr_sticker_view.setVisibility(View.GONE);
        }
        if (lnr_txtstyle_view.getVisibility() == View.VISIBLE) {
            lnr_txtstyle_view.setVisibility(View.GONE);
        }
        if (lnr_addtext_view.getVisibility() == View.VISIBLE) {
            lnr_addtext_view.setVisibility(View.GONE);
        }
        if (lnr_txtclr_view.getVisibility() == View.VISIBLE) {
            lnr_txtclr_view.setVisibility(View.GONE);
        }
        if (lnr_txtshdw_view.getVisibility() == View.VISIBLE) {
            lnr_txtshdw_view.setVisibility(View.GONE);
        }
    }

    //---------------- open text color ------------------//
    private void openTextColorLayout() {
        // Toggles text colour and closes the other tool panels, but leaves lnr_addtext_view as it
        // is, so the text tools can open while the add-text panel stays visible; the style and
        // shadow openers below do the same.
        if (lnr_txtclr_view.getVisibility() == View.GONE) {
            lnr_txtclr_view.setVisibility(View.VISIBLE);
        } else {
            lnr_txtclr_view.setVisibility(View.GONE);
        }
        if (lnr_bgview.getVisibility() == View.VISIBLE) {
            lnr_bgview.setVisibility(View.GONE);
        }
        if (lnr_sticker_view.getVisibility() == View.VISIBLE) {
            lnr_sticker_view.setVisibility(View.GONE);
        }
        if (lnr_txtstyle_view.getVisibility() == View.VISIBLE) {
            lnr_txtstyle_view.setVisibility(View.GONE);
        }
        if (lnr_txtshdw_view.getVisibility() == View.VISIBLE) {
            lnr_txtshdw_view.setVisibility(View.GONE);
        }
    }

    //---------------- open text style ------------------//
    private void openTextStyleLayout() {
        if (lnr_txtstyle_view.getVisibility() == View.GONE) {
            lnr_txtstyle_view.setVisibility(View.VISIBLE);
        } else {
            lnr_txtstyle_view.setVisibility(View.GONE);
        }
        if (lnr_bgview.getVisibility() == View.VISIBLE) {
            lnr_bgview.setVisibility(View.GONE);
        }
        if (lnr_sticker_view.getVisibility() == View.VISIBLE) {
            lnr_sticker_view.setVisibility(View.GONE);
        }
        if (lnr_txtclr_view.getVisibility() == View.VISIBLE) {
            lnr_txtclr_view.setVisibility(View.GONE);
        }
        if (lnr_txtshdw_view.getVisibility() == View.VISIBLE) {
            lnr_txtshdw_view.setVisibility(View.GONE);
        }
    }

    //---------------- open text shadow ------------------//
    private void openTextShadowLayout() {
        if (lnr_txtshdw_view.getVisibility() == View.GONE) {
            lnr_txtshdw_view.setVisibility(View.VISIBLE);
        } else {
            lnr_txtshdw_view.setVisibility(View.GONE);
        }
        if (lnr_bgview.getVisibility() == View.VISIBLE) {
            lnr_bgview.setVisibility(View.GONE);
        }
        if (lnr_sticker_view.getVisibility() == View.VISIBLE) {
            lnr_sticker_view.setVisibility(View.GONE);
        }
        if (lnr_txtclr_view.getVisibility() == View.VISIBLE) {
            lnr_txtclr_view.setVisibility(View.GONE);
        }
        if (lnr_txtstyle_view.getVisibility() == View.VISIBLE) {
            lnr_txtstyle_view.setVisibility(View.GONE);
        }
    }

    //---------------- open add text layout ------------------//
    private void openAddTextLayout() {
        // Toggles the add-text panel and closes the other tool panels.
        if (lnr_addtext_view.getVisibility() == View.GONE) {
            lnr_addtext_view.setVisibility(View.VISIBLE);
        } else {
            lnr_addtext_view.setVisibility(View.GONE);
        }
        if (lnr_bgview.getVisibility() == View.VISIBLE) {
            lnr_bgview.setVisibility(View.GONE);
        }
        if (lnr_sticker_view.getVisibility() == View.VISIBLE) {
            lnr_sticker_view.setVisibility(View.GONE);
        }
        if (lnr_txtstyle_view.getVisibility() == View.VISIBLE) {
            lnr_txtstyle_view.setVisibility(View.GONE);
        }
        if (lnr_txtclr_view.getVisibility() == View.VISIBLE) {
            lnr_txtclr_view.setVisibility(View.GONE);
        }
        if (lnr_txtshdw_view.getVisibility() == View.VISIBLE) {
            lnr_txtshdw_view.setVisibility(View.GONE);
        }
    }

    //---------------- open sticker layout ------------------//
    private void openStickerLayout() {
        // Toggles the sticker grid, closing the background, add-text and text tool panels.
        if (lnr_sticker_view.getVisibility() == View.GONE) {
            lnr_sticker_view.setVisibility(View.VISIBLE);
        } else {
            lnr_sticker_view.setVisibility(View.GONE);
        }
        if (lnr_bgview.getVisibility() == View.VISIBLE) {
            lnr_bgview.setVisibility(View.GONE);
        }
        if (lnr_addtext_view.getVisibility() == View.VISIBLE) {
            lnr_addtext_view.setVisibility(View.GONE);
        }
        if (lnr_txtstyle_view.getVisibility() == View.VISIBLE) {
            lnr_txtstyle_view.setVisibility(View.GONE);
        }
        if (lnr_txtclr_view.getVisibility() == View.VISIBLE) {
            lnr_txtclr_view.setVisibility(View.GONE);
        }
        if (lnr_txtshdw_view.getVisibility() == View.VISIBLE) {
            lnr_txtshdw_view.setVisibility(View.GONE);
        }
    }

    //---------------- open add text screen ------------------//
    private void openAddTextdilog() {
        // Asks for free text and adds it as a text sticker. Only an exactly empty string is
        // refused with a toast, so text made only of spaces is accepted. The dialog closes in both
        // cases.
        final Dialog dialog = new Dialog(GreetingsCardActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dilog_add_text);

        final EditText edit_add_text = dialog.findViewById(R.id.edit_add_text);
        ImageView img_btn_yes = dialog.findViewById(R.id.img_btn_yes);
        ImageView img_btn_no = dialog.findViewById(R.id.img_btn_no);

        img_btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = edit_add_text.getText().toString();
                if (str.equals("")) {
                    Toast.makeText(GreetingsCardActivity.this, "Please add some value..", Toast.LENGTH_LONG).show();
                } else {
                    AddSticker(str);
                }
                dialog.dismiss();
            }
        });
        img_btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //---------------- open camera screen ------------------//
    private void openCameraScreen() {
        // Every tool panel is closed before the picker opens; the single-image picker answers with
        // request code 100, which onActivityResult sends on to cropping.
        if (lnr_sticker_view.getVisibility() == View.VISIBLE) {
            lnr_sticker_view.setVisibility(View.GONE);
        }
        if (lnr_bgview.getVisibility() == View.VISIBLE) {
            lnr_bgview.setVisibility(View.GONE);
        }
        if (lnr_addtext_view.getVisibility() == View.VISIBLE) {
            lnr_addtext_view.setVisibility(View.GONE);
        }
        if (lnr_txtstyle_view.getVisibility() == View.VISIBLE) {
            lnr_txtstyle_view.setVisibility(View.GONE);
        }
        if (lnr_txtclr_view.getVisibility() == View.VISIBLE) {
            lnr_txtclr_view.setVisibility(View.GONE);
        }
        if (lnr_txtshdw_view.getVisibility() == View.VISIBLE) {
            lnr_txtshdw_view.setVisibility(View.GONE);
        }
        ImagePicker.with(this)
                .setFolderMode(true)
                .setCameraOnly(false)
                .setFolderTitle("Album")
                .setMultipleMode(false)
                .setSelectedImages(images)
                .setMaxSize(10)
                .setBackgroundColor("#212121")
                .setAlwaysShowDoneButton(true)
                .setRequestCode(100)
                .setKeepScreenOn(true)
                .start();
    }

    //---------------- fill stickers ------------------//
    private void FillStickers() {
        // Loads the sticker and background assets and sets their lists; i = 0 reads
        // Stickers/1.png, so file names start at 1. A missing file is logged and leaves a null
        // slot in the array passed to the adapter.
        sticker_list_emoji = new Bitmap[20];
        for (int i = 0; i < sticker_list_emoji.length; i++) {
            try {
                sticker_list_emoji[i] = getBitmapFromAssets("Stickers/" + (i + 1) + ".png");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        stickerEmojilListAdapter = new StickerEmojilListAdapter(this, sticker_list_emoji);
        rv_stickers.setAdapter(stickerEmojilListAdapter);

        rv_stickers.addOnItemTouchListener(new RecyclerItemClickListener(this, rv_stickers, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // The tapped grid position indexes straight into sticker_list_emoji, so the
                // adapter's order has to match the array's.
                addStickerView(sticker_list_emoji[position]);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));

        bg_list = new Bitmap[10];
        for (int i = 0; i < bg_list.length; i++) {
            try {
                bg_list[i] = getBitmapFromAssets("Themes/bg" + (i + 1) + ".png");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        backgroundListAdapter = new BackgroundListAdapter(this, bg_list);
        rv_bg.setAdapter(backgroundListAdapter);

        rv_bg.addOnItemTouchListener(new RecyclerItemClickListener(this, rv_bg, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // Only the view background changes; the chosen index is not stored, so the image
                // is captured on save only through the view itself.
                BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bg_list[position]);
                rltv_edit.setBackground(bitmapDrawable);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
    }

    //****************       fill Font Style Arraylist       *********************//
    private void FillFontStyleArray() {
        // Builds the font list from assets/font. The array of 133 is replaced by the list()
        // result; if list() throws, the 133 null slots remain and each path becomes "font/null". A
        // name like a.ttf becomes "font/a.ttf".
        stringarray_fontlist = new String[133];
        AssetManager assetManager = getAssets();
        try {
            stringarray_fontlist = assetManager.list("font");
        } catch (IOException e) {
            e.printStackTrace();
        }
        stringarray_typeface = new String[stringarray_fontlist.length];
        for (int i = 0; i < stringarray_fontlist.length; i++) {
            stringarray_typeface[i] = "font/" + stringarray_fontlist[i];
        }

        fontAdapter = new FontAdapter(this, stringarray_typeface);
        rv_font_list.setAdapter(fontAdapter);

        rv_font_list.addOnItemTouchListener(new RecyclerItemClickListener(this, rv_font_list, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {

                // The typeface is loaded from assets on each tap, not cached.
                Typeface tf = Typeface.createFromAsset(getAssets(), stringarray_typeface[position]);
                if (txtSticker_edit != null) {
                    txtSticker_edit.setTypeface(tf);
                    stickerview.invalidate();
                } else {
                    Toast.makeText(GreetingsCardActivity.this, "Please add text sticker.", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
    }

    //**********************************     Add TextSticker    *********************************//
    public void AddSticker(String Text)
    {
        txtSticker_sticker = new TextSticker(this);
        txtSticker_sticker.setText(Text);
        txtSticker_sticker.setTextColor(Color.YELLOW);
        txtSticker_sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        txtSticker_sticker.resizeText();
        txtSticker_edit = txtSticker_sticker;
        stickerview.addSticker(txtSticker_sticker);
    }

    /**
     * Sets stickerview's three corner icons (delete at top left, resize at bottom right,
     * horizontal flip at top right) and its operation listener. Constrained mode keeps stickers
     * from being dragged out of the view. Every callback except delete sets txtSticker_edit to the
     * sticker when it is a TextSticker and to null otherwise, so the text controls follow the last
     * touched sticker.
     */
    public void setStickerIcons() {
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.icon_delete), BitmapStickerIcon.LEFT_TOP);
        deleteIcon.setIconEvent(new DeleteIconEvent());

        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.icon_resize), BitmapStickerIcon.RIGHT_BOTTOM);
        zoomIcon.setIconEvent(new ZoomIconEvent());

        BitmapStickerIcon flipIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.icon_flip), BitmapStickerIcon.RIGHT_TOP);
        flipIcon.setIconEvent(new FlipHorizontallyEvent());

        stickerview.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon));
        stickerview.setBackgroundColor(Color.TRANSPARENT);
        stickerview.setLocked(false);
        stickerview.setConstrained(true);
        stickerview.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {
                Log.d("sticker", "onStickerAdded");
                if (sticker instanceof TextSticker) {
                    txtSticker_edit = (TextSticker) sticker;
                } else {
                    txtSticker_edit = null;
                }
            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {
                Log.d("sticker", "onStickerClicked");
                if (sticker instanceof TextSticker) {
                    txtSticker_edit = (TextSticker) sticker;
                } else {
                    txtSticker_edit = null;
                }
            }

            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {
                Log.d("sticker", "onStickerDeleted");
                // Deleting any sticker clears the target, even when other text stickers remain;
                // the controls then toast until a text sticker is touched again.
                txtSticker_edit = null;
            }

            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker) {
                Log.d("sticker", "onStickerDragFinished");
                if (sticker instanceof TextSticker) {
                    txtSticker_edit = (TextSticker) sticker;
                } else {
                    txtSticker_edit = null;
                }
            }

            @Override
            public void onStickerTouchedDown(@NonNull Sticker sticker) {
                Log.d("sticker", "onStickerTouchedDown");
                if (sticker instanceof TextSticker) {
                    txtSticker_edit = (TextSticker) sticker;
                } else {
                    txtSticker_edit = null;
                }
            }

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {
                Log.d("sticker", "onStickerZoomFinished");
                if (sticker instanceof TextSticker) {
                    txtSticker_edit = (TextSticker) sticker;
                } else {
                    txtSticker_edit = null;
                }
            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {
                Log.d("sticker", "onStickerFlipped");
                if (sticker instanceof TextSticker) {
                    txtSticker_edit = (TextSticker) sticker;
                } else {
                    txtSticker_edit = null;
                }
            }

            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {
                Log.d("sticker", "onDoubleTapped: double tap will be with two click");
                if (sticker instanceof TextSticker) {
                    txtSticker_edit = (TextSticker) sticker;
                } else {
                    txtSticker_edit = null;
                }
            }
        });
    }

    /**
     * Routes results by request code: UCrop (crop finished, cancelled or failed), 100 (picker),
     * QUOTEMESSAGE_REQUESTCODE (quote text) and 444 (eraser). setResultCancelled only sets the
     * result this activity will hand to its caller; it does not close the screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // A UCrop answer that is not an error is either RESULT_OK, which continues to the eraser,
        // or a cancel, which stops the flow.
        if (requestCode == UCrop.REQUEST_CROP && resultCode != UCrop.RESULT_ERROR) {
            if (resultCode == RESULT_OK) {
                handleUCropResult(data);
            } else {
                setResultCancelled();
            }
        } else if (requestCode == UCrop.REQUEST_CROP) {
            final Throwable cropError = UCrop.getError(data);
            Log.e(TAG, "Crop error: " + cropError);
            setResultCancelled();
        } else if (requestCode == 100) {
            // A picker answer with no intent is ignored; otherwise images is replaced by the
            // returned list, which may be null or empty.
            if (data != null) {
                images = data.getParcelableArrayListExtra("ImagePickerImages");
                if (resultCode == RESULT_OK && images != null && !images.isEmpty()) {
                    Image image = images.get(0);
                    // The picker gives a file path, but cropImage needs a content Uri. It queries
                    // DISPLAY_NAME for that Uri to name the crop output. A file that is gone
                    // has no Uri and is not cropped.
                    Uri imgsource = getImageContentUri(GreetingsCardActivity.this, new File(image.getPath()));
                    if (imgsource != null) {
                        cropImage(imgsource);
                    } else {
                        setResultCancelled();
                    }
                } else {
                    setResultCancelled();
                }
            }
        } else if (requestCode == QUOTEMESSAGE_REQUESTCODE) {
            // The quotes screen hands its text back through the shared AppHelper.stickertext, not
            // through the result intent.
            if (resultCode == RESULT_OK && !AppHelper.stickertext.equalsIgnoreCase("")) {
                AddSticker(AppHelper.stickertext);
            }
        } else if (requestCode == 444) {
            if (resultCode == RESULT_OK) {
                // EraserActivity leaves its output in AppHelper.bmp_selected, which becomes a new
                // bitmap sticker.
                addStickerView(AppHelper.bmp_selected);
            }
        } else {
            setResultCancelled();
        }
    }


    /**
     * The crop output is written into the app cache under the source's display name, so cropping
     * two images with the same name reuses one file. The toolbar, status bar and widget colours
     * follow the app theme.
     */
    private void cropImage(Uri sourceUri) {
        Uri destinationUri = Uri.fromFile(new File(getCacheDir(), queryName(getContentResolver(), sourceUri)));
        UCrop.Options options = new UCrop.Options();
        options.setCompressionQuality(IMAGE_COMPRESSION);
        // applying UI theme
        options.setToolbarColor(ContextCompat.getColor(this, R.color.tool_bar_color));
        options.setStatusBarColor(ContextCompat.getColor(this, R.color.tool_bar_color_dark));
        options.setActiveWidgetColor(ContextCompat.getColor(this, R.color.tool_bar_color));

        if (lockAspectRatio) {
            options.withAspectRatio(ASPECT_RATIO_X, ASPECT_RATIO_Y);
        }
        if (setBitmapMaxWidthHeight) {
            options.withMaxResultSize(bitmapMaxWidth, bitmapMaxHeight);
        }
        UCrop.of(sourceUri, destinationUri)
                .withOptions(options)
                .start(this);
    }

    /**
     * Records the cropped Uri both as this activity's result and in AppHelper, decodes it into
     * AppHelper.crop_bmp_selected, then opens the eraser. If decoding fails, the eraser still
     * opens and crop_bmp_selected keeps whatever it held before.
     */
    private void handleUCropResult(Intent data) {
        if (data == null) {
            setResultCancelled();
            return;
        }
        final Uri resultUri = UCrop.getOutput(data);
        setResultOk(resultUri);
        AppHelper.resultURI = resultUri;
        try {
            AppHelper.crop_bmp_selected = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
        } catch (IOException e) {
            e.printStackTrace();
        }
        EraserScreen();
    }

    private void EraserScreen() {
        // Request code 444 brings the erased bitmap back through onActivityResult.
        startActivityForResult(new Intent(GreetingsCardActivity.this, EraserActivity.class), 444);
    }

    private void setResultOk(Uri imagePath) {
        Intent intent = new Intent();
        intent.putExtra("path", imagePath);
        setResult(Activity.RESULT_OK, intent);
    }

    /**
     * Makes a FileProvider Uri for a file in the camera subfolder of the external cache; the
     * authority is the package name plus ".provider", which has to match the provider entry in the
     * manifest.
     */
    private Uri getCacheImagePath(String fileName) {
        File path = new File(getExternalCacheDir(), "camera");
        if (!path.exists()) path.mkdirs();
        File image = new File(path, fileName);
        return FileProvider.getUriForFile(GreetingsCardActivity.this, getPackageName() + ".provider", image);
    }

    /**
     * Reads DISPLAY_NAME from the first row the resolver returns for the Uri; it expects the query
     * to return at least one row.
     */
    private static String queryName(ContentResolver resolver, Uri uri) {
        Cursor returnCursor = resolver.query(uri, null, null, null, null);
        int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
        returnCursor.moveToFirst();
        String name = returnCursor.getString(nameIndex);
        returnCursor.close();
        return name;
    }

    ////************************   multiple Stickers added   ***********************************//
    private void addStickerView(Bitmap bm) {
        // Each bitmap sticker gets its own full-size StickerView_RB stacked in sticker_layout and
        // added to mViews, and the new one becomes the sticker in edit mode.
        final StickerView_RB stickerView = new StickerView_RB(this);

        stickerView.setBitmap(bm);

        stickerView.setOperationListener(new StickerView_RB.OperationListener() {
            @Override
            public void onDeleteClick() {
                // The view leaves both mViews and sticker_layout so neither keeps a stale
                // reference.
                mViews.remove(stickerView);
                sticker_layout.removeView(stickerView);
            }

            @Override
            public void onEdit(StickerView_RB stickerView_rb) {
                // By now stickerView_rb_main is non-null, since setCurrentEdit ran when the first
                // sticker was added; edit mode moves from it to the touched sticker.
                stickerView_rb_main.setInEdit(false);
                stickerView_rb_main = stickerView_rb;
                stickerView_rb_main.setInEdit(true);
            }

            @Override
            public void onTop(StickerView_RB stickerView) {
                // Moves the sticker to the end of mViews: [A, B, C] with A raised gives [B, C, A];
                // if it is already last, nothing changes. Only the list order changes, and the
                // child order in sticker_layout stays the same.
                int position = mViews.indexOf(stickerView);
                if (position == mViews.size() - 1) {
                    return;
                }
                StickerView_RB stickerView_rb = (StickerView_RB) mViews.remove(position);
                mViews.add(mViews.size(), stickerView_rb);
            }
        });
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        sticker_layout.addView(stickerView, layoutParams);
        mViews.add(stickerView);
        setCurrentEdit(stickerView);
    }

    /**
     * Keeps at most one bitmap sticker in edit mode by turning off the previous one first.
     */
    private void setCurrentEdit(StickerView_RB stickerView) {
        if (stickerView_rb_main != null) {
            stickerView_rb_main.setInEdit(false);
        }
        stickerView_rb_main = stickerView;
        stickerView.setInEdit(true);
    }

    /**
     * Turns a file path into a MediaStore content Uri. A row whose DATA column equals the path
     * gives EXTERNAL_CONTENT_URI plus its id, e.g. id 42 gives .../42. A file that exists but is
     * not indexed is inserted as a new row and the insert's Uri is returned. A file that does not
     * exist returns null, and the caller then cancels. The cursor is closed on both query paths.
     */
    public static Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    private void setResultCancelled() {
        Intent intent = new Intent();
        setResult(Activity.RESULT_CANCELED, intent);
    }


    //*************************    get Bitmap From Assets    ****************************//
    public Bitmap getBitmapFromAssets(String fileName) throws IOException {
        AssetManager assetManager = getAssets();
        InputStream istr = assetManager.open(fileName);
        Bitmap bitmap = BitmapFactory.decodeStream(istr);
        istr.close();
        return bitmap;
    }

    private void openQuotesScreen() {
        // The flag is set before the quotes screen opens, which reads and clears it.
        AppHelper.isGreeting = true;
        // The chosen quote comes back under QUOTEMESSAGE_REQUESTCODE and is added in
        // onActivityResult.
        Intent intent = new Intent(GreetingsCardActivity.this, QuotesListActivity.class);
        startActivityForResult(intent, QUOTEMESSAGE_REQUESTCODE);
    }

    @Override
    public void onBackPressed() {
        // Back never leaves at once; the user has to confirm discarding the card first.
        openQuitDialog();
    }

    /**
     * Choosing yes clears the greeting flag and any pending sticker text before leaving, so the
     * next visit starts empty; choosing no just closes the dialog.
     */
    private void openQuitDialog() {
        final Dialog dialog = new Dialog(GreetingsCardActivity.this, R.style.TransparentBackground);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_save);

        ImageView img_btn_no = dialog.findViewById(R.id.img_btn_no);
        ImageView img_btn_yes = dialog.findViewById(R.id.img_btn_yes);
        TextView txt_save = dialog.findViewById(R.id.txt_save);
        txt_save.setText("Are you sure you want to discard this image ?");
        img_btn_no.setImageResource(R.drawable.no_btn);
        img_btn_yes.setImageResource(R.drawable.yes_btn);

        img_btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        img_btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppHelper.isGreeting = false;
                AppHelper.stickertext = "";
                BackScreen();
            }
        });
        dialog.show();
    }

    private void BackScreen() {
        // Sets the shared flag again, closes the editor and turns off the exit transition with the
        // zero animations given after finish.
        EUGeneralHelper.is_show_open_ad = true;
        GreetingsCardActivity.this.finish();
        overridePendingTransition(0, 0);
    }
}
