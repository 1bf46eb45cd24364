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
 * magic and move modes, brush size, undo and redo. Done hands the result to the card editor
 * through AppHelper.bmp_selected.
 */
public class EraserActivity extends AppCompatActivity {

    EraserView eraserView;
    TextView txt_erase, txt_repair, txt_magic, txt_move, txt_undo, txt_redo, txt_done;
    SeekBar seekbar_size;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eraser);

        eraserView = new EraserView(this, AppHelper.crop_bmp_selected);
        ((FrameLayout) findViewById(R.id.eraser_container)).addView(eraserView);
        txt_erase = findViewById(R.id.txt_erase);
        txt_repair = findViewById(R.id.txt_repair);
        txt_magic = findViewById(R.id.txt_magic);
        txt_move = findViewById(R.id.txt_move);
        txt_undo = findViewById(R.id.txt_undo);
        txt_redo = findViewById(R.id.txt_redo);
        txt_done = findViewById(R.id.txt_done);
        seekbar_size = findViewById(R.id.seekbar_size);

        eraserView.setStrokeWidth(seekbar_size.getProgress());
        eraserView.setMagicThreshold(30);
        SetMode(txt_erase, EraserView.Mode.ERASE);

        txt_erase.setOnClickListener(v -> SetMode(txt_erase, EraserView.Mode.ERASE));
        txt_repair.setOnClickListener(v -> SetMode(txt_repair, EraserView.Mode.REPAIR));
        txt_magic.setOnClickListener(v -> SetMode(txt_magic, EraserView.Mode.MAGIC));
        txt_move.setOnClickListener(v -> SetMode(txt_move, EraserView.Mode.MOVE));
        txt_undo.setOnClickListener(v -> eraserView.undo());
        txt_redo.setOnClickListener(v -> eraserView.redo());
        txt_done.setOnClickListener(v -> {
            AppHelper.bmp_selected = eraserView.getResultBitmap();
            setResult(RESULT_OK);
            finish();
        });
        seekbar_size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                eraserView.setStrokeWidth(Math.max(1, progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    private void SetMode(View button, EraserView.Mode mode) {
        for (View view : new View[]{txt_erase, txt_repair, txt_magic, txt_move}) {
            view.setSelected(view == button);
        }
        eraserView.setMode(mode);
    }
}
