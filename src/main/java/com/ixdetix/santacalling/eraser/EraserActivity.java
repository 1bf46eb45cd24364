/*
 * Screen around an EraserView that is built from AppHelper.crop_bmp_selected and added to
 * eraser_container in code. Four mode buttons act as a single selection through SetMode. Four seek
 * bars push their values straight into the view, and undo, redo and reset call the view directly.
 * Both done and back end in BackScreen, which stores the view's result bitmap in
 * AppHelper.bmp_selected and finishes with RESULT_OK.
 */
package com.ixdetix.santacalling.eraser;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixdetix.santacalling.AppHelper;
import com.ixdetix.santacalling.R;

/**
 * Erases parts of the cropped photo (AppHelper.crop_bmp_selected) with EraserView: erase, repair,
 * magic and move modes, brush size, offset, smoothness and magic threshold, undo, redo and reset.
 * Done, and back, hand the result to the card editor through AppHelper.bmp_selected.
 */
public class EraserActivity extends AppCompatActivity {

    EraserView eraserView;
    TextView txt_erase, txt_repair, txt_magic, txt_move, txt_undo, txt_redo, txt_reset, txt_done;
    SeekBar seekbar_size, seekbar_offset, seekbar_smooth, seekbar_threshold;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eraser);

        // The view is created from the static bitmap, so crop_bmp_selected must be set before this
        // screen starts.
        eraserView = new EraserView(this, AppHelper.crop_bmp_selected);
        ((FrameLayout) findViewById(R.id.eraser_container)).addView(eraserView);
        findID();

        // Applied after findID so the view starts with the bars' initial values; later changes
        // arrive through the listeners.
        eraserView.setStrokeWidth(seekbar_size.getProgress());
        eraserView.setMagicThreshold(seekbar_threshold.getProgress());
        // Erase is the mode on start, with its button shown selected.
        SetMode(txt_erase, EraserView.Mode.ERASE);
    }

    /**
     * Binds every control and must run before onCreate reads the initial values from the seek
     * bars.
     */
    private void findID() {
        txt_erase = findViewById(R.id.txt_erase);
        txt_repair = findViewById(R.id.txt_repair);
        txt_magic = findViewById(R.id.txt_magic);
        txt_move = findViewById(R.id.txt_move);
        txt_undo = findViewById(R.id.txt_undo);
        txt_redo = findViewById(R.id.txt_redo);
        txt_reset = findViewById(R.id.txt_reset);
        txt_done = findViewById(R.id.txt_done);
        seekbar_size = findViewById(R.id.seekbar_size);
        seekbar_offset = findViewById(R.id.seekbar_offset);
        seekbar_smooth = findViewById(R.id.seekbar_smooth);
        seekbar_threshold = findViewById(R.id.seekbar_threshold);

        txt_erase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetMode(txt_erase, EraserView.Mode.ERASE);
            }
        });
        txt_repair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetMode(txt_repair, EraserView.Mode.REPAIR);
            }
        });
        txt_magic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetMode(txt_magic, EraserView.Mode.MAGIC);
            }
        });
        txt_move.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetMode(txt_move, EraserView.Mode.MOVE);
            }
        });
        txt_undo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The undo and redo history is held by EraserView; these buttons only forward the
                // call.
                eraserView.undo();
            }
        });
        txt_redo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eraserView.redo();
            }
        });
        txt_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eraserView.clear();
            }
        });
        txt_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BackScreen();
            }
        });
        seekbar_size.setOnSeekBarChangeListener(new SeekBarListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // A bar at 0 still gives a stroke 1 pixel wide.
                eraserView.setStrokeWidth(Math.max(1, progress));
            }
        });
        seekbar_offset.setOnSeekBarChangeListener(new SeekBarListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The offset, smoothness and threshold bars pass their raw progress, including 0.
                eraserView.setDisplacement(progress);
            }
        });
        seekbar_smooth.setOnSeekBarChangeListener(new SeekBarListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                eraserView.setSmoothWidth(progress);
            }
        });
        seekbar_threshold.setOnSeekBarChangeListener(new SeekBarListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                eraserView.setMagicThreshold(progress);
            }
        });
    }

    /** A bar that acts on every change of its value. */
    private abstract static class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /**
     * Marks only the tapped mode button as selected, clears the other three, then switches the
     * view; the button and the mode passed in must correspond.
     */
    private void SetMode(View button, EraserView.Mode mode) {
        for (View view : new View[]{txt_erase, txt_repair, txt_magic, txt_move}) {
            view.setSelected(view == button);
        }
        eraserView.setMode(mode);
    }

    /** Back hands the result on to the card editor too, as done does. */
    @Override
    public void onBackPressed() {
        // super is not called; BackScreen finishes the activity after storing the result.
        BackScreen();
    }

    private void BackScreen() {
        // The editor reads the result from this static field once this screen returns RESULT_OK.
        AppHelper.bmp_selected = eraserView.getResultBitmap();
        setResult(RESULT_OK);
        finish();
    }
}
