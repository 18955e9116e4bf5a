/*
 * Records microphone audio into numbered files in a RingRecording folder on external storage,
 * lists those .mp3 files, plays one when it is tapped, and on a long press offers rename, delete
 * or set as the phone ringtone. Tapping the record area runs checkPermission and then startRecord,
 * and tapping the close view runs stopRecord, which stops the recorder and reloads the list. The
 * list, the recorder and the player are held in fields that the click handlers share. isRecording
 * keeps the start and stop paths in step. Each file action ends by calling getAllRecord, so the
 * list and mData follow the folder's contents.
 */
package com.bralerix.phonering.fragment;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bralerix.phonering.R;
import com.bralerix.phonering.adapter.RecordAdapter;
import com.bralerix.phonering.base.BaseFragment;
import com.bralerix.phonering.util.FileUtil;
import com.bralerix.phonering.util.PreferenceHelper;
import com.bralerix.phonering.widget.BottomDialog;
import com.bralerix.phonering.widget.CreateDialog;
import com.bralerix.phonering.widget.RoundAngleImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DesignFragment extends BaseFragment implements View.OnClickListener {

    private RoundAngleImageView ivRecord;

    private TextView tvExplain, tvClose;
    private RelativeLayout rlOpen;

    /**
     * Set to true for each permission found granted, and never set back to false in this class.
     */
    private boolean isOpen = false;
    private boolean isRecording = false;  //标记是否正在录音
    /**
     * stopRecord cancels this only while isRecording is true, and that can only happen after
     * checkPermission has loaded it.
     */
    private Animation animation;

    private ListView lvRecord;
    private RecordAdapter mAdapter;
    /**
     * getAllRecord replaces this list, and the click handlers index it by position, so it must
     * stay the same list the adapter shows.
     */
    private List<String> mData;

    /**
     * One player is reused for every tapped item. It is created on first use and released in
     * onDestroy.
     */
    private MediaPlayer mPlayer;
    private MediaRecorder mediaRecorder;
    private File soundFile;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_design, container, false);
        setStatusBarColor(view, R.id.tv_status_bar, Color.TRANSPARENT);
        initView(view);
        return view;
    }

    private void initView(View view) {
        ivRecord = view.findViewById(R.id.iv_record);
        tvExplain = view.findViewById(R.id.tv_explain);

        lvRecord = view.findViewById(R.id.lv_record);
        mData = new ArrayList<>();
        mAdapter = new RecordAdapter(mContext, mData);
        lvRecord.setAdapter(mAdapter);
        // Fills the list with the recordings already on disk before any listener is attached.
        getAllRecord();
        lvRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path;
                // Pausing and resetting here means playOrPause always finds an existing player
                // idle and loads the newly tapped file, instead of toggling pause.
                if (mPlayer != null) {
                    if (mPlayer.isPlaying()) {
                        mPlayer.pause();
                    }
                    mPlayer.reset();
                }
                path = Environment.getExternalStorageDirectory() + File.separator + "RingRecording" + File.separator + mData.get(position);
                playOrPause(path);
            }
        });
        lvRecord.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                BottomDialog bottomDialog = new BottomDialog(mContext, R.style.ShareDialog);
                bottomDialog.setOnEditListener(new BottomDialog.EditListener() {

                    // The path is fixed when the long press happens, so all three actions work on
                    // the pressed item.
                    String path = Environment.getExternalStorageDirectory() + File.separator + "RingRecording" + File.separator + mData.get(position);

                    @Override
                    public void rename() {
                        bottomDialog.dismiss();
                        CreateDialog dialog = new CreateDialog(mContext, R.style.ShareDialog);
                        dialog.setName("重命名");
                        dialog.setOnConfirmListener(new CreateDialog.ConfirmListener() {
                            @Override
                            public void onConfirm(String name) {
                                // An empty name renames nothing and only shows a toast.
                                if (TextUtils.isEmpty(name)) {
                                    Toast.makeText(mContext, "请输入文件名称", Toast.LENGTH_SHORT).show();
                                } else {
                                    // The entered name gets ".mp3" appended. For example, "abc"
                                    // becomes RingRecording/abc.mp3, which keeps the file in
                                    // getAllRecord's filter.
                                    FileUtil.renameFile(path, Environment.getExternalStorageDirectory() + File.separator + "RingRecording" + File.separator + name + ".mp3");
                                    getAllRecord();
                                }
                            }
                        });
                        dialog.show();
                    }

                    @Override
                    public void delete() {
                        bottomDialog.dismiss();
                        FileUtil.deleteLocal(new File(path));
                        // Reloads the list so the deleted file disappears and positions match the
                        // folder again.
                        getAllRecord();
                    }

                    @Override
                    public void set() {
                        bottomDialog.dismiss();
                        checkSetting(path);
                    }
                });
                bottomDialog.show();
                return true;
            }
        });

        rlOpen = view.findViewById(R.id.rl_ly);
        rlOpen.setOnClickListener(this);
        tvClose = view.findViewById(R.id.tv_close);
        tvClose.setOnClickListener(this);
    }

    private void checkSetting(String path) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and later, writing the default ringtone needs the write-settings grant.
            // Without it, this opens the grant page and sets nothing, so the user must long-press
            // again afterwards.
            if (!Settings.System.canWrite(getActivity())) {
                Toast.makeText(mContext, "请在该设置页面勾选，才可以使用设置铃声功能", Toast.LENGTH_SHORT).show();
                Uri uri = Uri.parse("package:" + getActivity().getPackageName());
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, uri);
                startActivity(intent);
            } else {
                setMyRingtone(path);
            }
        } else {
            setMyRingtone(path);
        }
    }

    public void setMyRingtone(String path) {
        File sdfile = new File(path);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, sdfile.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, sdfile.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
        values.put(MediaStore.Audio.Media.IS_ALARM, false);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);

        Uri uri = MediaStore.Audio.Media.getContentUriForPath(sdfile.getAbsolutePath());

        // Removing any MediaStore row that already has this file path before inserting means
        // setting the same file again does not leave duplicate rows.
        mActivity.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{sdfile.getAbsolutePath()});
        Uri newUri = mActivity.getContentResolver().insert(uri, values);
        // The freshly inserted row's URI becomes the default ringtone.
        RingtoneManager.setActualDefaultRingtoneUri(mContext, RingtoneManager.TYPE_RINGTONE, newUri);
        Toast.makeText(mContext, "设置铃声成功", Toast.LENGTH_SHORT).show();
    }

    /**
     * 选择录音
     */
    private void checkPermission() {
        // The compat permission calls also work before 6.0, where the manifest grants both; only
        // getDrawable below needs API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String[] permissions = {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            // Stops at the first permission that is not granted. Recording starts only when a tap
            // finds both permissions already granted.
            for (String str : permissions) {
                if (ContextCompat.checkSelfPermission(getContext(), str) != PackageManager.PERMISSION_GRANTED) {
                    // Both permissions are requested together, and the method returns without
                    // recording.
                    ActivityCompat.requestPermissions(getActivity(), permissions, 0x000c8);
                    return;
                } else {
                    isOpen = true;
                }
            }
            // Reached only after the loop has found both permissions granted.
            if (isOpen) {
                ivRecord.setImageDrawable(mContext.getDrawable(R.drawable.bg_luyin));
                animation = AnimationUtils.loadAnimation(mContext, R.anim.rotate);
                animation.setInterpolator(new LinearInterpolator());
                ivRecord.startAnimation(animation);
                //开始录音
                if (!isRecording) {
                    Toast.makeText(mContext, "开始录音", Toast.LENGTH_LONG).show();
                    startRecord();
                } else {
                    Toast.makeText(mContext, "正在录音,点击结束按钮结束录音", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(mContext, "请开启录音权限，确保录音功能正常使用", Toast.LENGTH_SHORT).show();
            }
        }
    }

    //开始录音
    public void startRecord() {
        // stopRecord nulls the recorder, so each recording gets a fresh MediaRecorder.
        if (mediaRecorder == null)
            mediaRecorder = new MediaRecorder();

        try {
            // Set before the setup calls so that either catch block can clear it if setup fails.
            isRecording = true;
            // MediaRecorder requires this order: source, format, encoder, output file, prepare,
            // start.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_WB);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_WB);

            File file = new File(Environment.getExternalStorageDirectory(), "RingRecording");
            if (!file.exists())
                file.mkdirs();
            // The counter defaults to 1, so the first recording is named 录音文件_1.mp3 and the stored
            // value then becomes 2.
            int recordPos = PreferenceHelper.get(mContext, "ring_data", "record_pos", 1);
            soundFile = new File(file, "录音文件_" + recordPos + ".mp3");
            // An existing file with the same number is reused and overwritten by the recorder.
            if (!soundFile.exists()) {
                try {
                    soundFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            mediaRecorder.setOutputFile(soundFile.getAbsolutePath());
            mediaRecorder.prepare();
            mediaRecorder.start();
            // The counter advances only after start succeeds, so a failed attempt reuses the same
            // number.
            PreferenceHelper.put(mContext, "ring_data", "record_pos", recordPos + 1);
        } catch (IllegalStateException e) {
            isRecording = false;
            Log.e("yanwei", "call startAmr(File mRecAudioFile) failed!" + e.getMessage());
        } catch (IOException e) {
            isRecording = false;
            Log.e("yanwei", "call startAmr(File mRecAudioFile) failed!" + e.getMessage());
        }
    }

    //停止录音
    public void stopRecord() {
        try {
            if (isRecording) {
                // Cleared before stop, so the flag is already false if stop throws and the catch
                // block runs.
                isRecording = false;
                mediaRecorder.stop();
                mediaRecorder.release();
                mediaRecorder = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    ivRecord.setImageDrawable(mContext.getDrawable(R.drawable.bg_luyin_over));
                else
                    ivRecord.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.bg_luyin_over));
                animation.cancel();
                tvExplain.setText("点击列表试听，长按可编辑");
                // Refreshes the list so the file just written appears.
                getAllRecord();
                Toast.makeText(getContext(), "结束录音", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getContext(), "点击录音按钮，开始录音", Toast.LENGTH_SHORT).show();
            }
        } catch (RuntimeException e) {
            // Cleans up the recorder after a failed stop, so the next startRecord creates a new
            // one.
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    private void getAllRecord() {
        String path = Environment.getExternalStorageDirectory() + File.separator + "RingRecording";
        // Only files ending in .mp3 are listed. A null result leaves the adapter showing its
        // previous data.
        mData = FileUtil.getAllFiles(path, ".mp3");
        if (mData != null) {
            mAdapter.setData(mData);
        }
    }

    private void playOrPause(String file) {
        // 首次使用时创建播放器并异步准备；正在播放则暂停，否则重新设置数据源并异步准备
        if (null == mPlayer) {
            mPlayer = new MediaPlayer();
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                mPlayer.setDataSource(mContext, Uri.parse(file));
                mPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Playback starts from this callback once asynchronous preparation finishes. The same
            // player keeps this listener for later prepareAsync calls.
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mPlayer.start();
                }
            });
        } else {
            if (mPlayer.isPlaying()) {
                mPlayer.pause();
            } else {
                try {
                    // Loads the given file into the idle player and prepares it asynchronously,
                    // and the prepared listener then starts it.
                    mPlayer.setDataSource(mContext, Uri.parse(file));
                    mPlayer.prepareAsync();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both are released here, but the fields keep their references.
        if (mPlayer != null)
            mPlayer.release();
        if (mediaRecorder != null)
            mediaRecorder.release();
    }

    @Override
    public void onClick(View v) {
        // The record area starts recording through the permission check, and the close view stops
        // it.
        switch (v.getId()) {
            case R.id.rl_ly:
                checkPermission();
                break;
            case R.id.tv_close:
                stopRecord();
                break;
        }
    }
}
