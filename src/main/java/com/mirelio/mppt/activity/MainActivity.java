/*
 * Connects the phone to one controller at a time and keeps every screen in step with it. The scan
 * callback keeps one device row per address, and a successful connect builds a BluCommt link on
 * the fixed service and characteristic. Outgoing frames are spaced hex text sent through sendMsg,
 * which drops them while no link exists. Replies return through Response, which routes read
 * replies by the exact frame sent and write echoes by their leading bytes. After the one-off reads
 * at connect time, the live and today blocks are read again every two seconds.
 */
package com.mirelio.mppt.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.inuker.bluetooth.library.Constants;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.search.SearchResponse;
import com.inuker.bluetooth.library.search.SearchResult;
import com.mirelio.mppt.R;
import com.mirelio.mppt.adapter.BeAdapter;
import com.mirelio.mppt.bluetooth.ClientManager;
import com.mirelio.mppt.fragment.BFragment;
import com.mirelio.mppt.fragment.DataFragment;
import com.mirelio.mppt.fragment.HomeFragment;
import com.mirelio.mppt.fragment.SetFragment;
import com.mirelio.mppt.util.PwdInstance;
import com.mirelio.mppt.util.T;
import com.mirelio.mppt.util.Utils;
import com.mirelio.mppt.view.BluCommt;
import com.mirelio.mppt.view.LeftLayout;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;
import java.util.UUID;

/**
 * Launcher: scans for the controller, connects on a row's Connect, then polls it and hands each
 * reply to the screen that shows it.
 */
public class MainActivity extends AppCompatActivity implements BFragment.OnSendMsg,
        BluCommt.OnMsgResponse, BaseQuickAdapter.OnItemChildClickListener, View.OnClickListener,
        LeftLayout.OnChanged {

    public static final UUID SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID CHARACTER = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    /**
     * Each read frame is address 01, function 03, a start register and a register count; this one
     * asks for 0x0E = 14 registers from 0x0100.
     */
    public static final String LIVE = frame("01 03 01 00 00 0E");
    public static final String TODAY = frame("01 03 01 0E 00 05");
    public static final String SHORT = frame("01 03 01 21 00 01");
    public static final String LINGDU = frame("01 03 01 22 00 01");
    /**
     * Reads the 14 registers from 0x0130 that SetFragment.setData unpacks one per index.
     */
    public static final String PARAMS = frame("01 03 01 30 00 0E");
    public static final String PWD = frame("01 03 01 40 00 03");
    /**
     * Milliseconds between one live and today read and the next.
     */
    private static final long POLL = 2000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private BluCommt mBluCommt;
    private BeAdapter mBeAdapter;
    private DrawerLayout mDrawer;
    private LeftLayout mLeft;
    private HomeFragment mHome;
    private SetFragment mSet;
    private DataFragment mData;
    /**
     * Name passed to the last upName call, shown in the drawer only once the controller echoes the
     * write.
     */
    private String mName;

    /**
     * A frame with its CRC appended.
     */
    public static String frame(String body) {
        return body + " " + Utils.getCRC(body);
    }

    /**
     * Reposts itself after each pair of reads, so one run starts a chain on the main looper that
     * lasts until removeCallbacks stops it.
     */
    private final Runnable mPoll = new Runnable() {
        @Override
        public void run() {
            sendMsg(LIVE);
            sendMsg(TODAY);
            mHandler.postDelayed(this, POLL);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before the layout is inflated, with the language code that Utils.getLaun returns.
        Utils.createConfiguration(this, new Locale(Utils.getLaun(this)));
        // Screens are made anew at each start rather than restored without a connection.
        super.onCreate(null);
        setContentView(R.layout.activity_main);
        mDrawer = findViewById(R.id.drawer);
        mLeft = findViewById(R.id.left);
        mLeft.setOnOnChangedListener(this);
        RecyclerView devices = findViewById(R.id.devices);
        devices.setLayoutManager(new LinearLayoutManager(this));
        devices.setAdapter(mBeAdapter = new BeAdapter());
        mBeAdapter.setOnItemChildClickListener(this);
        for (int id : new int[]{R.id.menu, R.id.home, R.id.set, R.id.history}) {
            findViewById(id).setOnClickListener(this);
        }
        mHome = new HomeFragment();
        mSet = new SetFragment();
        mData = new DataFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The three screens stay added for the activity's life and are only shown or hidden; each
        // gets this activity as its sender before the commit.
        for (BFragment fragment : new BFragment[]{mHome, mSet, mData}) {
            fragment.mOnSendMsg = this;
            transaction.add(R.id.container, fragment);
            if (fragment != mHome) {
                transaction.hide(fragment);
            }
        }
        transaction.commit();
        setTexts();
        ClientManager.getClient().search(new SearchResponse() {
            @Override
            public void onDeviceFounded(SearchResult device) {
                for (int i = 0; i < mBeAdapter.getData().size(); i++) {
                    // A device seen again replaces its row in place with the newer result, and the
                    // method returns before adding, so each address has one row.
                    if (mBeAdapter.getData().get(i).getAddress().equals(device.getAddress())) {
                        mBeAdapter.getData().set(i, device);
                        mBeAdapter.notifyItemChanged(i);
                        return;
                    }
                }
                mBeAdapter.addData(device);
            }

            @Override
            public void onSearchStopped() {
            }
        });
    }

    private void setTexts() {
        ((Button) findViewById(R.id.home)).setText(R.string.home);
        ((Button) findViewById(R.id.set)).setText(R.string.settings);
        ((Button) findViewById(R.id.history)).setText(R.string.history);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu:
                mDrawer.openDrawer(GravityCompat.START);
                break;
            case R.id.home:
                show(mHome);
                break;
            case R.id.set:
                show(mSet);
                break;
            case R.id.history:
                show(mData);
                break;
        }
    }

    private void show(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Walks every fragment the manager holds, so only the requested one is visible afterwards.
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f == fragment) {
                transaction.show(f);
            } else {
                transaction.hide(f);
            }
        }
        transaction.commit();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        final SearchResult device = mBeAdapter.getData().get(position);
        final String mac = device.getAddress();
        // Tapping the controller that is already connected does nothing; getMac is the address
        // stored at the last successful connect.
        if (mac.equals(mBeAdapter.getMac())) {
            return;
        }
        ClientManager.getClient().connect(mac, new BleConnectResponse() {
            @Override
            public void onResponse(int code) {
                // A failed connect leaves the list, the link and the polling as they were.
                if (code != Constants.REQUEST_SUCCESS) {
                    return;
                }
                mBeAdapter.setMac(mac);
                mBeAdapter.notifyDataSetChanged();
                // Each successful connect builds a new link that replaces any earlier one.
                mBluCommt = new BluCommt(MainActivity.this, mac, SERVICE, CHARACTER);
                mBluCommt.setOnMsgResponseListener(MainActivity.this);
                mBluCommt.Response();
                mLeft.setBlueName(device.getName());
                PwdInstance.getInstance().setInputPwd(false);
                // The parameters come first: setData keeps or drops the load row by the load mode.
                sendMsg(PARAMS);
                sendMsg(SHORT);
                sendMsg(LINGDU);
                sendMsg(PWD);
                // Drops any pending poll before starting one, so a reconnect does not run two
                // chains at once.
                mHandler.removeCallbacks(mPoll);
                mPoll.run();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the poll so nothing is posted for a finished activity; the link is cleared and the
        // device disconnected only if a connect ever succeeded.
        mHandler.removeCallbacks(mPoll);
        if (mBluCommt != null) {
            mBluCommt.clear();
            ClientManager.getClient().disconnect(mBeAdapter.getMac());
        }
        super.onDestroy();
    }

    @Override
    public void sendMsg(String msg) {
        if (mBluCommt != null) {
            mBluCommt.sendMsg(msg);
        }
    }

    @Override
    public boolean isConnect() {
        // True from the first successful connect on, since mBluCommt is only assigned in
        // onItemChildClick.
        return mBluCommt != null;
    }

    @Override
    public void Response(String msg, String[] data) {
        // Read replies are matched against the same constants that sent them; write echoes below
        // are told apart by their function code and register bytes.
        if (msg.equals(LIVE)) {
            mHome.setData(data);
        } else if (msg.equals(TODAY)) {
            mHome.setTodayData(data);
        } else if (msg.equals(SHORT)) {
            mHome.setShort(data);
        } else if (msg.equals(LINGDU)) {
            mHome.setLingdu(data);
        } else if (msg.equals(PARAMS)) {
            // Index 0 is register 0x0130 and index 4 is 0x0134, the load mode that SetFragment
            // also reads.
            mHome.setBattery(data[0]);
            mHome.setLoadModel(data[4]);
            mSet.setData(data);
        } else if (msg.equals(PWD)) {
            setPwd(data[0]);
            mLeft.setBlueCode(data[1], Utils.div(Utils.getTen(data[2]), 10, 1));
        } else if (msg.startsWith("01 06 01 40")) {
            // The echo starts with "01 06 01 40 " (12 characters) and then the two written bytes,
            // so characters 12 to 16 are e.g. "12 34", giving the password "1234".
            setPwd(msg.substring(12, 17).replace(" ", ""));
            T.showShort(this, getString(R.string.sucess));
        } else if (msg.startsWith("01 10 01 50")) {
            mLeft.setBlueName(mName);
            T.showShort(this, getString(R.string.sucess));
        } else if (msg.startsWith("01 79") || msg.startsWith("01 78")) {
            T.showShort(this, getString(R.string.sucess));
            sendMsg(PARAMS);
            sendMsg(PWD);
            sendMsg(TODAY);
        } else if (msg.startsWith("01 06 01 3")) {
            mSet.setSucess();
        } else if (msg.startsWith("01 03 1")) {
            mData.setData(data);
        } else if (msg.startsWith("01 06 01 20")) {
            mHome.setDCSucess();
        } else if (msg.startsWith("01 06 01 21 01")) {
            mHome.ForceSucess();
        } else if (msg.startsWith("01 06 01 21 FF")) {
            mHome.setModelSucess();
        } else if (msg.startsWith("01 06 01 22")) {
            // The state that the frame sent, e.g. "FF AA" gives "FFAA".
            mHome.setLingdu(msg.substring(12, 17).replace(" ", ""));
        }
    }

    /**
     * Stores the password in PwdInstance and shows or hides the drawer's password entry according
     * to isHavePwd.
     */
    private void setPwd(String pwd) {
        PwdInstance.getInstance().setPwd(pwd);
        if (PwdInstance.getInstance().isHavePwd()) {
            mLeft.addPwd();
        } else {
            mLeft.removePwd();
        }
    }

    @Override
    public void DClose() {
        mDrawer.closeDrawers();
    }

    @Override
    public void ItemClick() {
        mDrawer.closeDrawers();
    }

    /**
     * Writes the name to registers 0x0150 to 0x0157: ASCII, zero-padded to 16 bytes.
     */
    @Override
    public void upName(String name) {
        mName = name;
        // A write of 8 registers (00 08) from 0x0150 carrying 0x10 = 16 data bytes.
        StringBuilder body = new StringBuilder("01 10 01 50 00 08 10");
        // copyOf cuts longer names to 16 bytes and pads shorter ones with zeros, e.g. "Sun" gives
        // 53 75 6E and then thirteen 00 bytes; a character outside ASCII is encoded as 3F, the
        // "?".
        byte[] ascii = Arrays.copyOf(name.getBytes(StandardCharsets.US_ASCII), 16);
        for (byte b : ascii) {
            body.append(String.format(" %02X", b));
        }
        sendMsg(frame(body.toString()));
    }

    @Override
    public void reset() {
        // A fixed frame with its check value written out; its reply starts "01 79" and makes
        // Response read the parameters, password and today block again.
        sendMsg("01 79 FF FF FF FF 9D 94");
    }

    @Override
    public void clearData() {
        sendMsg("01 78 FF FF FF FF A0 54");
    }

    /**
     * The four digits go to register 0x0140 as four hex digits.
     */
    @Override
    public void upPwd(String pwd) {
        // pwd needs at least four characters or substring throws; e.g. "1234" becomes "01 06 01 40
        // 12 34" with the check value after it.
        sendMsg(frame("01 06 01 40 " + pwd.substring(0, 2) + " " + pwd.substring(2, 4)));
    }

    @Override
    public void LaunChange() {
        // After a language change every shown text is bound again, and the parameters are read
        // again so the settings rows rebuild their mode and unit strings.
        setTexts();
        mBeAdapter.notifyDataSetChanged();
        mHome.resh();
        mSet.resh();
        mData.resh();
        sendMsg(PARAMS);
    }

    @Override
    public void TimeOut() {
        // On BluCommt's timeout callback the home screen is told and the settings progress dialog
        // is closed.
        mHome.timeOut();
        mSet.closeDialog();
    }
}
