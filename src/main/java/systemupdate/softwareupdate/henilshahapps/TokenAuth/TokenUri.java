/*
 * Parses an otpauth URI into fields, checking the scheme, the type, issuer:label, the base32
 * secret, a known HMAC algorithm and the numeric ranges, and throws ParseException at the first
 * failure. getCurrentCode derives each code from the decoded key and either the counter or the
 * clock. toString writes the fields back into a URI that the constructor reads again, which is how
 * TokenStore keeps an account. The counter is the only field that changes after parsing.
 */
package systemupdate.softwareupdate.henilshahapps.TokenAuth;

import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * One account, read from an otpauth URI of the form AddActivity writes:
 * otpauth://totp|hotp/ISSUER:LABEL?secret=BASE32&algorithm=sha1&digits=6&period=30[&counter=N][&image=URL]
 * Its codes follow RFC 4226 (HOTP) and RFC 6238 (TOTP).
 */
public class TokenUri {
    /**
     * A character's index in this string is its 5-bit value, 0 to 31.
     */
    private static final String BASE32_ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";

    private final boolean hotp;
    private final String issuer;
    private final String label;
    private final String secret;
    private final byte[] key;
    private final String algorithm;
    private final int digits;
    private final int period;
    private long counter;
    private final String image;

    public static class ParseException extends Exception {
        public ParseException(String message) {
            super(message);
        }
    }

    public TokenUri(String uri) throws ParseException {
        Uri u = Uri.parse(uri);
        if (!"otpauth".equals(u.getScheme())) {
            throw new ParseException("Not an otpauth URI: " + uri);
        }
        String type = u.getAuthority();
        if (!"totp".equals(type) && !"hotp".equals(type)) {
            throw new ParseException("Unknown token type: " + type);
        }
        hotp = "hotp".equals(type);

        // The path is "/ISSUER:LABEL"; a ':' typed into either field is percent-encoded.
        String path = u.getEncodedPath();
        int colon = path == null ? -1 : path.indexOf(':');
        if (colon < 0) {
            throw new ParseException("No issuer:label in " + uri);
        }
        // substring(1, ...) skips the leading '/', and decoding after the split turns %3A back
        // into ':' inside a field.
        issuer = Uri.decode(path.substring(1, colon));
        label = Uri.decode(path.substring(colon + 1));
        if (issuer.isEmpty() || label.isEmpty()) {
            throw new ParseException("Empty issuer or label in " + uri);
        }

        secret = u.getQueryParameter("secret");
        // The decoded key is kept so getCurrentCode never decodes again, and the text secret is
        // kept for toString.
        key = decodeBase32(secret);
        if (key == null) {
            throw new ParseException("The secret is not base32: " + secret);
        }

        String alg = u.getQueryParameter("algorithm");
        algorithm = alg == null ? "sha1" : alg;
        try {
            // Asking for the Mac here rejects an unsupported algorithm at parse time; "sha256"
            // becomes HmacSHA256.
            Mac.getInstance(macName());
        } catch (GeneralSecurityException e) {
            throw new ParseException("Unknown algorithm: " + algorithm);
        }

        try {
            digits = intParameter(u, "digits", 6);
            period = intParameter(u, "period", 30);
            // An HOTP URI must carry a counter, because parseLong(null) throws
            // NumberFormatException, which becomes a ParseException; a TOTP counter is 0 and any
            // counter parameter is ignored.
            counter = hotp ? Long.parseLong(u.getQueryParameter("counter")) : 0;
        } catch (NumberFormatException e) {
            throw new ParseException("Bad number in " + uri);
        }
        // A positive period keeps getCurrentCode from dividing by zero, and at most 8 digits keeps
        // 10^digits within an int.
        if (digits < 6 || digits > 8 || period <= 0 || counter < 0) {
            throw new ParseException("digits, period or counter out of range in " + uri);
        }

        // getQueryParameter undoes the form encoding AddActivity gives the image URI.
        image = u.getQueryParameter("image");
    }

    private static int intParameter(Uri u, String name, int defaultValue) {
        String value = u.getQueryParameter(name);
        return value == null ? defaultValue : Integer.parseInt(value);
    }

    /**
     * RFC 4648 base32, letters in either case, '=' padding optional. Returns null when the text
     * is empty or not base32.
     */
    public static byte[] decodeBase32(String text) {
        if (text == null) {
            return null;
        }
        String s = text.toUpperCase(Locale.US).replaceAll("=+$", "");
        int rest = s.length() % 8;
        // 1, 3 or 6 trailing characters can't hold a whole last byte.
        if (s.isEmpty() || rest == 1 || rest == 3 || rest == 6) {
            return null;
        }
        // Each character gives 5 bits, and leftover bits short of a byte are dropped: 16
        // characters give 80 bits, or 10 bytes, and 4 characters give 20 bits, or 2 bytes.
        byte[] out = new byte[s.length() * 5 / 8];
        int buffer = 0;
        int bits = 0;
        int n = 0;
        for (int i = 0; i < s.length(); i++) {
            int v = BASE32_ALPHABET.indexOf(s.charAt(i));
            if (v < 0) {
                return null;
            }
            // High bits of buffer may shift out, but bits stays at 12 or below after each step, so
            // the byte taken from buffer >> bits is always whole.
            buffer = (buffer << 5) | v;
            bits += 5;
            if (bits >= 8) {
                bits -= 8;
                out[n++] = (byte) (buffer >> bits);
            }
        }
        return out;
    }

    private String macName() {
        return "Hmac" + algorithm.toUpperCase(Locale.US);
    }

    /**
     * The code for now: HOTP uses the counter, TOTP the count of periods since the epoch.
     */
    public String getCurrentCode() {
        // With period 30 this is 1 at 59 seconds past the epoch and 2 at 60.
        long movingFactor = hotp ? counter : System.currentTimeMillis() / 1000 / period;
        try {
            Mac mac = Mac.getInstance(macName());
            mac.init(new SecretKeySpec(key, macName()));
            byte[] message = new byte[8];
            for (int i = 7; i >= 0; i--) {
                // The factor is written big-endian, lowest byte last, so factor 1 gives seven zero
                // bytes followed by a 1.
                message[i] = (byte) movingFactor;
                movingFactor >>>= 8;
            }
            byte[] hash = mac.doFinal(message);
            // Dynamic truncation, RFC 4226 section 5.3.
            int offset = hash[hash.length - 1] & 0xf;
            // Masking the top byte with 0x7f keeps the 31-bit value non-negative, so the remainder
            // below is non-negative too.
            int binary = ((hash[offset] & 0x7f) << 24) | ((hash[offset + 1] & 0xff) << 16)
                    | ((hash[offset + 2] & 0xff) << 8) | (hash[offset + 3] & 0xff);
            // With 6 digits this is the value mod 1,000,000, and the format pads with zeros, so
            // 1234 shows as 001234.
            int otp = binary % (int) Math.pow(10, digits);
            return String.format(Locale.US, "%0" + digits + "d", otp);
        } catch (GeneralSecurityException e) {
            // The algorithm was checked when the URI was parsed.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The key under which TokenStore keeps this account.
     */
    public String getId() {
        return issuer + ":" + label;
    }

    public String getIssuer() {
        return issuer;
    }

    public String getLabel() {
        return label;
    }

    public boolean isHotp() {
        return hotp;
    }

    public void incrementCounter() {
        counter++;
    }

    public Uri getImageUri() {
        return image == null ? null : Uri.parse(image);
    }

    /**
     * The URI in the form AddActivity writes, with the current counter.
     */
    @Override
    public String toString() {
        // Encoding the issuer, label and secret turns any ':' in them into %3A, so the only raw
        // ':' in the path is the separator that the constructor splits on.
        String uri = String.format(Locale.US, "otpauth://%sotp/%s:%s?secret=%s&algorithm=%s&digits=%d&period=%d",
                (hotp ? "h" : "t"), Uri.encode(issuer), Uri.encode(label), Uri.encode(secret),
                algorithm, digits, period);
        if (hotp) {
            uri = uri.concat(String.format(Locale.US, "&counter=%d", counter));
        }
        if (image != null) {
            try {
                // The image URI is form-encoded so its own '&' and '=' cannot be read as separate
                // parameters.
                uri = uri.concat("&image=" + URLEncoder.encode(image, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return uri;
    }
}
