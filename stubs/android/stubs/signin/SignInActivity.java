/*
 * Stand-in for the sign-in providers (Facebook, Google, Play Games, Naver, Twitter, LINE, VK, Apple,
 * TapTap, QooApp), not their SDKs: a screen that asks for an account and answers with it, or cancels.
 * Its answer: RESULT_OK with "uid" (a number made from the provider and the account), "name" and a
 * fresh "token"; RESULT_CANCELED; or, for an empty account, RESULT_FIRST_USER with "error".
 * Views: android.R.id.edit (the account), button1 (sign in), button2 (cancel).
 */
package stubs.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SignInActivity extends Activity {

    /** For providers whose SDK answers by callback rather than by onActivityResult. */
    public interface Listener {
        void onResult(int resultCode, Intent data);
    }

    private static final Map<String, String> lastAccounts = new HashMap<>();
    private static Listener pending;

    public static void start(Activity activity, String provider, int requestCode, Listener listener) {
        pending = listener;
        activity.startActivityForResult(new Intent(activity, SignInActivity.class).putExtra("provider", provider),
                requestCode);
    }

    /** Signs the provider's last account out: the next sign-in starts empty. */
    public static void forget(String provider) {
        lastAccounts.remove(provider);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String provider = getIntent().getStringExtra("provider");
        setTitle("Sign in with " + provider);
        EditText account = new EditText(this);
        account.setId(android.R.id.edit);
        account.setHint(provider + " account");
        account.setText(lastAccounts.get(provider));
        Button signIn = new Button(this);
        signIn.setId(android.R.id.button1);
        signIn.setText("Sign in");
        signIn.setOnClickListener(v -> signIn(provider, account.getText().toString().trim()));
        Button cancel = new Button(this);
        cancel.setId(android.R.id.button2);
        cancel.setText("Cancel");
        cancel.setOnClickListener(v -> answer(RESULT_CANCELED, null));
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(account);
        layout.addView(signIn);
        layout.addView(cancel);
        setContentView(layout);
    }

    @Override
    public void onBackPressed() {
        answer(RESULT_CANCELED, null);
    }

    private void signIn(String provider, String account) {
        if (account.isEmpty()) {
            answer(RESULT_FIRST_USER, new Intent().putExtra("error", provider + ": no account given"));
            return;
        }
        lastAccounts.put(provider, account);
        long uid = (provider + ":" + account).hashCode() & 0xffffffffL;
        answer(RESULT_OK, new Intent().putExtra("uid", uid).putExtra("name", account)
                .putExtra("token", UUID.randomUUID().toString()));
    }

    private void answer(int resultCode, Intent data) {
        setResult(resultCode, data);
        Listener listener = pending;
        pending = null;
        finish();
        if (listener != null) {
            listener.onResult(resultCode, data);
        }
    }
}
