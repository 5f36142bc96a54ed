/*
 * Turns an incoming VIEW intent into a destination code and a set of link fields, which are held
 * in the public mutable fields of the shared DEFAULT instance. parseIntent first clears that state
 * and maps the URI host to a code. It then reads each query parameter, falling back to a
 * same-named intent extra and appending that extra to a copy of the URI string. For the
 * "registered" and "download" hosts it also decrypts the e and key values through UrlDecryptor and
 * reads the remaining fields from the decrypted query. Callers read the fields after parseIntent
 * returns true, and each call overwrites the previous result.
 */
package app.link;

import app.contentdetail.ContentList;


import app.dialogs.AppUtils;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public final class DeepLinkParser {
    /**
     * One shared instance whose fields hold the last parse result and are read directly, so a
     * second parseIntent call replaces what an earlier caller saw.
     */
    public static final DeepLinkParser DEFAULT = new DeepLinkParser();
    public String accessToken;
    public String category;
    public String contents;
    /**
     * 1 means no recognised host, and parseIntent returns true only when the host lookup changed
     * it.
     */
    public int destination = 1;
    public String dl;
    public String ecUserId;
    public String email;
    public String episode;
    public String key;
    /**
     * The link as a string with any fallback extras appended as query pairs; it is set only on a
     * successful parse.
     */
    public String resolvedUrl;
    public boolean restart = false;
    public String track;

    /**
     * Restores the defaults so nothing from a previous link leaks into the next; parseIntent calls
     * it first, so even a false return leaves the fields cleared.
     */
    public final void reset() {
        this.destination = 1;
        this.restart = false;
        this.resolvedUrl = null;
        this.category = null;
        this.contents = null;
        this.track = null;
        this.episode = null;
        this.key = null;
        this.ecUserId = null;
        this.accessToken = null;
        this.email = null;
        this.dl = null;
    }

    /**
     * Returns true only for a VIEW intent whose data URI has a host from the list below; on that
     * path the fields and resolvedUrl are filled from the query, the extras and, for two hosts,
     * the decrypted query.
     */
    public final boolean parseIntent(Intent intent) {
        reset();
        if (intent != null) {
            String action = intent.getAction();
            if (action != null && action.equals("android.intent.action.VIEW")) {
                Uri data = intent.getData();
                if (data != null) {
                    // uri keeps the original link text, and later steps append to this string
                    // rather than to data, so resolvedUrl never carries the decrypted query.
                    String uri = data.toString();
                    String host = data.getHost();
                    if (!TextUtils.isEmpty(host)) {
                        // Any other host leaves destination at 1, and no host maps to 13.
                        if (host.equals("top")) {
                            this.destination = 2;
                        } else if (host.equals("library")) {
                            this.destination = 3;
                        } else if (host.equals("library_list")) {
                            this.destination = 4;
                        } else if (host.equals("tracklist")) {
                            this.destination = 5;
                        } else if (host.equals("purchase")) {
                            this.destination = 6;
                        } else if (host.equals("purchase_list")) {
                            this.destination = 7;
                        } else if (host.equals("contents")) {
                            this.destination = 8;
                        } else if (host.equals("setting")) {
                            this.destination = 9;
                        } else if (host.equals("player")) {
                            this.destination = 10;
                        } else if (host.equals("download")) {
                            this.destination = 11;
                        } else if (host.equals("registered")) {
                            this.destination = 12;
                        } else if (host.equals("playlist")) {
                            this.destination = 14;
                        }
                        // The labelled block lets a failed decryption skip all remaining field
                        // reads while still reaching the destination check below.
                        parse: {
                            try {
                                // Any non-empty value counts, so restart=0 also sets the flag.
                                if (!TextUtils.isEmpty(data.getQueryParameter("restart"))) {
                                    this.restart = true;
                                }
                                this.episode = data.getQueryParameter("e");
                                // Fallback pattern used for every field: if the link lacks the
                                // parameter, the same-named extra is used and also added to uri so
                                // resolvedUrl reflects it.
                                if (this.episode == null) {
                                    this.episode = intent.getStringExtra("e");
                                    if (this.episode != null) {
                                        StringBuilder sb = new StringBuilder();
                                        sb.append(uri);
                                        sb.append(uri.contains("?") ? "&" : "?");
                                        sb.append("e=");
                                        sb.append(this.episode);
                                        uri = sb.toString();
                                    }
                                }
                                this.key = data.getQueryParameter("key");
                                if (this.key == null) {
                                    this.key = intent.getStringExtra("key");
                                    if (this.key != null) {
                                        StringBuilder sb = new StringBuilder();
                                        sb.append(uri);
                                        sb.append(uri.contains("?") ? "&" : "?");
                                        sb.append("key=");
                                        sb.append(this.key);
                                        uri = sb.toString();
                                    }
                                }
                                // Only the "registered" (12) and "download" (11) hosts decrypt;
                                // episode is the hex ciphertext and key the two hex digits
                                // UrlDecryptor needs.
                                if (this.destination == 12 || this.destination == 11) {
                                    String decryptUrl = UrlDecryptor.decryptUrl(this.episode, this.key);
                                    if (TextUtils.isEmpty(decryptUrl)) {
                                        ContentList contentList = AppUtils.lock;
                                        // When decryption yields nothing, dl, the account fields,
                                        // category, contents and track stay null, yet the method
                                        // still returns true with resolvedUrl because destination
                                        // is already set.
                                        break parse;
                                    }
                                    // The decrypted text replaces the query of the link.
                                    data = data.buildUpon().encodedQuery(decryptUrl).build();
                                    // From here data holds the decrypted query, so a dl found
                                    // there is not appended to uri; only values taken from extras
                                    // are.
                                    this.dl = data.getQueryParameter("dl");
                                    if (this.dl == null) {
                                        this.dl = intent.getStringExtra("dl");
                                        if (this.dl != null) {
                                            StringBuilder sb = new StringBuilder();
                                            sb.append(uri);
                                            sb.append(uri.contains("?") ? "&" : "?");
                                            sb.append("dl=");
                                            sb.append(this.dl);
                                            uri = sb.toString();
                                        }
                                    }
                                    this.ecUserId = data.getQueryParameter("ec_user_id");
                                    if (this.ecUserId == null) {
                                        this.ecUserId = intent.getStringExtra("ec_user_id");
                                        if (this.ecUserId != null) {
                                            StringBuilder sb = new StringBuilder();
                                            sb.append(uri);
                                            sb.append(uri.contains("?") ? "&" : "?");
                                            sb.append("ec_user_id=");
                                            // This value and the next two are percent-encoded with
                                            // Uri.encode before appending, while the other fields
                                            // are appended as given.
                                            sb.append(Uri.encode(this.ecUserId));
                                            uri = sb.toString();
                                        }
                                    }
                                    this.accessToken = data.getQueryParameter("access_token");
                                    if (this.accessToken == null) {
                                        this.accessToken = intent.getStringExtra("access_token");
                                        if (this.accessToken != null) {
                                            StringBuilder sb = new StringBuilder();
                                            sb.append(uri);
                                            sb.append(uri.contains("?") ? "&" : "?");
                                            sb.append("access_token=");
                                            sb.append(Uri.encode(this.accessToken));
                                            uri = sb.toString();
                                        }
                                    }
                                    this.email = data.getQueryParameter("email");
                                    if (this.email == null) {
                                        this.email = intent.getStringExtra("email");
                                        if (this.email != null) {
                                            StringBuilder sb = new StringBuilder();
                                            sb.append(uri);
                                            sb.append(uri.contains("?") ? "&" : "?");
                                            sb.append("email=");
                                            sb.append(Uri.encode(this.email));
                                            uri = sb.toString();
                                        }
                                    }
                                }
                                // For hosts 11 and 12 this and the next two reads use the
                                // decrypted query; for the other hosts they use the original link.
                                this.category = data.getQueryParameter("category");
                                if (this.category == null) {
                                    this.category = intent.getStringExtra("category");
                                    if (this.category != null) {
                                        StringBuilder sb = new StringBuilder();
                                        sb.append(uri);
                                        sb.append(uri.contains("?") ? "&" : "?");
                                        sb.append("category=");
                                        sb.append(this.category);
                                        uri = sb.toString();
                                    }
                                }
                                this.contents = data.getQueryParameter("contents");
                                if (this.contents == null) {
                                    this.contents = intent.getStringExtra("contents");
                                    if (this.contents != null) {
                                        StringBuilder sb = new StringBuilder();
                                        sb.append(uri);
                                        sb.append(uri.contains("?") ? "&" : "?");
                                        sb.append("contents=");
                                        sb.append(this.contents);
                                        uri = sb.toString();
                                    }
                                }
                                this.track = data.getQueryParameter("track");
                                if (this.track == null) {
                                    this.track = intent.getStringExtra("track");
                                    if (this.track != null) {
                                        StringBuilder sb = new StringBuilder();
                                        sb.append(uri);
                                        sb.append(uri.contains("?") ? "&" : "?");
                                        sb.append("track=");
                                        sb.append(this.track);
                                        uri = sb.toString();
                                    }
                                }
                            } catch (Exception unused) {
                            }
                        }
                        // Any exception inside the block above is swallowed, so fields set before
                        // it keep their values and the method still succeeds when the host
                        // matched.
                        if (this.destination != 1) {
                            this.resolvedUrl = uri;
                            return true;
                        }
                    }
                }
            }
        }
        // Reached for a null intent, a non-VIEW action, missing data, an empty host or an unlisted
        // host.
        return false;
    }
}
