package com.belmelix.shoppingguide.page.personal.login;

import android.support.v7.app.AppCompatActivity;

// TODO(issue 5): this page is written by the issue of the pages the app opens.
public class UserLoginActivity extends AppCompatActivity {
}
