/*
 * Shows the saved messages for one chat title passed in the intent under titleColumn. onCreate
 * reads that title and sets up the toolbar, then initViews opens the database and starts
 * LoadMessagesTask. That task queries the delete-history table off the main thread and hands the
 * rows to the messages list bound to MessageAdapter. The clear-chat menu item asks for
 * confirmation, then DeleteChatTask deletes that title's rows and goes back. Both tasks share one
 * progress dialog, shown before work and dismissed when results arrive, and the floating button
 * captures a screenshot only once storage permission is granted.
 */
package com.teltezo.can.tools.whatsremove;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.teltezo.can.tools.R;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;

public class ChatListActivitys extends AppCompatActivity implements View.OnClickListener {
    /**
     * Stays empty when the intent lacks the extra; the toolbar then shows no title and the query
     * matches the encoded empty string.
     */
    String chatTitle="";
    Context context=this;
    RecyclerView messageList;
    RelativeLayout emptyMessageLayout;
    FloatingActionButton screenshotButton;
    Toolbar toolbar;
    Dialog progressDialog;
    SQLiteDatabase database;
    ArrayList<NotificationItem> messages;
    MessageAdapter messageAdapter;
    /**
     * Created during construction with this activity as context; the file is opened in initViews
     * and closed in onDestroy.
     */
    DatabaseHelper dbHelper = new DatabaseHelper(context);


    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(chatTitle);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
    }

    private void initViews() {

        database=dbHelper.getReadableDatabase();
        progressDialog = AppUtils.createProgressDialog(context);
        messages = new ArrayList<>();
        emptyMessageLayout = (RelativeLayout) findViewById(R.id.constraint_errormessage);
        messageList = (RecyclerView) findViewById(R.id.rv_messagelist);
        messageAdapter = new MessageAdapter(ChatListActivitys.this, messages);
        screenshotButton = (FloatingActionButton) findViewById(R.id.floating_btn_screenshort);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        // Rows arrive ordered by created_at descending, and the reversed layout draws position 0
        // at the bottom, so the first row sits lowest and the list fills from the bottom.
        mLayoutManager.setReverseLayout(true);
        messageList.setLayoutManager(mLayoutManager);
        messageList.setItemAnimator(new DefaultItemAnimator());
        messageList.setAdapter(messageAdapter);
        screenshotButton.setOnClickListener(this);
        // The list starts empty. Rows load on a background thread and reach the list, and the
        // adapter, once loading ends.
        new LoadMessagesTask().execute(new String[0]);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){

            case R.id.floating_btn_screenshort:

                // Request code 1 is matched in onRequestPermissionsResult, where the screenshot is
                // taken.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1);

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_list);


        if (getIntent().hasExtra(AppConstants.titleColumn)) {
            chatTitle= getIntent().getExtras().getString(AppConstants.titleColumn, "");
        }
        // The toolbar is set up after the title is read, since it shows chatTitle.
        setupToolbar();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the helper and the database opened from it in initViews.
        dbHelper.close();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.chat_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handled items return true; anything else goes to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

            case R.id.menu_clear_chat:
                AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                dialog.setTitle("Are you sure you want to clear this chat ?");
                dialog.setCancelable(false);
                dialog.setPositiveButton("Yes", new ConfirmListener());
                dialog.setNegativeButton("No", new CancelListener());
                dialog.show();
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        return true;

    }

    @Override
    public void onRequestPermissionsResult(int permissionCode, String[] permissions, int[] grantResults){

        switch (permissionCode){
            case 1:
                // Checking the length first avoids indexing an empty result, which the platform
                // delivers when the request is interrupted.
                if (grantResults.length>0 && permissions[0].equals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)&& grantResults[0]== PackageManager.PERMISSION_GRANTED){
                    AppUtils.captureScreenshot(context);
                }else {
                    Toast.makeText(context, "Permission denied ", Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }

    /**
     * onPreExecute and onPostExecute run on the main thread and doInBackground on a worker thread;
     * the raw AsyncTask type makes results plain Objects that are cast back to String.
     */
    private class LoadMessagesTask extends AsyncTask {
        boolean hasNoData = false;
        /**
         * Filled on the worker thread and copied into messages only in updateUi, so the adapter's
         * list changes on the main thread.
         */
        ArrayList<NotificationItem> loadedMessages = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // The cast works because execute receives a String[], which Java passes as the varargs
            // array itself.
            return loadMessages((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            updateUi((String) o);
        }


        protected String loadMessages(String...strings){
            String error="";
            Cursor cursor=null;

            try {


                String query="SELECT  * From "+AppConstants.deleteHistoryTable+" where "+AppConstants.titleColumn+" = ?" +
                        " ORDER BY "+AppConstants.createdAtColumn+" DESC";


                AppUtils.log("chat list query",query);


                // chatTitle is URL-encoded and bound to the single placeholder; the title column
                // is decoded again as each row is read.
                cursor=database.rawQuery(query,new String[]{URLEncoder.encode(chatTitle,"utf-8")});
                AppUtils.log("query list size cur",""+cursor.getCount());
                // The count check guards the do-while, whose body reads the current row before
                // moving on.
                if (cursor.getCount()>0) {
                    cursor.moveToFirst();
                    do {
                        NotificationItem notificationItem = new NotificationItem();
                        // Titles are decoded for display; messages and times are read as stored.
                        String title = URLDecoder.decode(cursor.getString(cursor.getColumnIndex(AppConstants.titleColumn)), "utf-8");
                        String message = cursor.getString(cursor.getColumnIndex(AppConstants.messageColumn));
                        String dateTime = cursor.getString(cursor.getColumnIndex(AppConstants.createdAtColumn));

                        notificationItem.setTitle(title);
                        notificationItem.setMessage(message);
                        // A created_at value that doesn't match the dd/MM/yyyy HH:mm:ss pattern
                        // throws ParseException, which ends the loop and becomes the error string.
                        notificationItem.setDateTime(AppConstants.timeFormat.format(AppConstants.dateFormat.parse(dateTime)));
                        loadedMessages.add(notificationItem);
                    } while (cursor.moveToNext());

                }else {
                    hasNoData=true;
                }

            }catch (Exception e){
                // An empty or missing exception message is replaced with "No Data", so a failure
                // never returns "", which means success.
                if (e.getMessage()==null || e.getMessage().equals("")){
                    error="No Data";
                } else {
                    error=e.getMessage();
                }
            }finally {
                // The cursor stays null when rawQuery itself threw.
                if (cursor!=null) {
                    cursor.close();
                }
            }
            return error;
        }

        protected void updateUi(String error) {
            super.onPostExecute(error);

            // Rows read before a failure are still appended, though the adapter is notified only
            // on success.
            messages.addAll(loadedMessages);
            // Visibility is switched only toward the empty view here, since this screen loads its
            // rows once.
            if (messages.size()<=0){
                messageList.setVisibility(View.GONE);
                emptyMessageLayout.setVisibility(View.VISIBLE);
            }

            if (error.equals("")) {
                messageAdapter.notifyDataSetChanged();

            } else {
                // Failures show a fixed resource string rather than the exception text.
                AppUtils.showMessage(context, getResources().getString(R.string.data_base_error_message));
            }
            // Dismissed last, after either branch, closing the dialog shown in onPreExecute.
            progressDialog.dismiss();
        }
    }

    private class DeleteChatTask  extends AsyncTask{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return deleteChat((String[])objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            onDeleteResult((String)o);
        }


        /**
         * Returns an empty string on success and the error text otherwise, by the same rule as
         * loadMessages.
         */
        protected String deleteChat(String...strings){
            String error="";
            try {

                // titles are stored URL-encoded, so match against the encoded form
                String deleteQuery="DELETE FROM "+AppConstants.deleteHistoryTable + " WHERE "+AppConstants.titleColumn+" = ? ";
                AppUtils.log("chat delete query",deleteQuery);


                // The encoded title is bound as an argument rather than spliced into the SQL.
                database.execSQL(deleteQuery, new Object[]{URLEncoder.encode(chatTitle, "utf-8")});



            }catch (Exception e){
                if (e.getMessage()==null || e.getMessage().equals("")){
                    error="No Data";
                } else {
                    error=e.getMessage();
                }
            }
            return error;
        }

        protected void onDeleteResult(String error){
            super.onPostExecute(error);

            if (error.equals("")) {
                // On success the screen is left, since the chat it showed has no rows left.
                onBackPressed();

            } else {
                AppUtils.showMessage(context, getResources().getString(R.string.data_base_error_message));
            }
            progressDialog.dismiss();
        }

    }

    class CancelListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    class ConfirmListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {

            // The delete starts before this dialog closes; the task shows its own progress dialog.
            new DeleteChatTask().execute(new String[0]);
            dialog.dismiss();
        }
    }
}
