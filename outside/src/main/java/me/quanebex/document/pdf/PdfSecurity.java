/*
 * Builds decryption state for a document with the standard handler from its encryption dictionary,
 * the file identifier bytes and a password, then decrypts individual strings and streams. The
 * constructor reads revision, version and crypt filters, then checks the password as owner or user
 * to derive fileKey. From revision 5 up it uses the SHA-256 based hash and aesNoPadding; below
 * that it uses MD5 through computeRc4Key and checkUser. Afterwards decrypt either derives a
 * per-object key through objectKey or uses fileKey directly, depending on the method.
 */
package me.quanebex.document.pdf;

import io.ktor.http.HttpStatusCodeKt;

import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import kotlin.collections.ArraysKt;
import kotlin.text.Charsets;

import okhttp3.internal.Tags;

/**
 * Standard security handler: derives the file key from the encryption dictionary
 * and decrypts strings and streams with RC4 or AES.
 */
public final class PdfSecurity {
    /**
     * Fixed 32-byte filler: it pads short passwords to 32 bytes, and it is the input that
     * checkUser transforms or hashes to compare against /U.
     */
    public static final byte[] PADDING = {40, -65, 78, 94, 78, 117, -118, 65, 100, 0, 78, 86, -1, -6, 1, 8, 46, 46, 0, -74, -48, 104, 62, -128, 47, 12, -87, -2, 100, 83, 105, 122};
    /**
     * Key derived in the constructor: 32 bytes at revision 5 and up, keyLength bytes otherwise.
     * Every decrypt path depends on it.
     */
    public final byte[] fileKey;
    public final int keyLength;
    public final int revision;
    public final PdfSecurity$Method stringMethod;
    public final PdfSecurity$Method streamMethod;

    public PdfSecurity(PdfDict encrypt, byte[] id, String userPassword) {
        // Everything runs inside one try, so rethrow can pass the checked PdfException and crypto
        // exceptions to the caller even though the constructor declares none.
        try {
            Integer lengthNum;
            byte[] key;
            Integer revisionNum = num(encrypt, "R");
            // /R defaults to 2 and /V to 0 when missing or not numeric. revision is set first
            // because computeRc4Key, checkUser and hash all read it.
            this.revision = revisionNum != null ? revisionNum.intValue() : 2;
            Integer versionNum = num(encrypt, "V");
            int version = versionNum != null ? versionNum.intValue() : 0;
            PdfObject filterObject = encrypt.get("Filter");
            PdfName filterName = filterObject instanceof PdfName ? (PdfName) filterObject : null;
            String filter = filterName != null ? filterName.name : null;
            // A missing /Filter is accepted as the standard handler; any other name ends in the
            // unsupported-handler exception at the bottom.
            if (filter == null || filter.equals("Standard")) {
                PdfObject ownerObject = encrypt.get("O");
                PdfString ownerString = ownerObject instanceof PdfString ? (PdfString) ownerObject : null;
                byte[] ownerHash = ownerString != null ? ownerString.bytes : null;
                if (ownerHash != null) {
                    PdfObject userObject = encrypt.get("U");
                    PdfString userString = userObject instanceof PdfString ? (PdfString) userObject : null;
                    byte[] userHash = userString != null ? userString.bytes : null;
                    if (userHash == null) {
                        throw new PdfException("Encrypt dictionary missing /U");
                    }
                    Integer permissionsNum = num(encrypt, "P");
                    int permissions = permissionsNum != null ? permissionsNum.intValue() : 0;
                    PdfObject metadataObject = encrypt.get("EncryptMetadata");
                    PdfBoolean metadataFlag = metadataObject instanceof PdfBoolean ? (PdfBoolean) metadataObject : null;
                    // EncryptMetadata defaults to true. Only a literal false changes the key, and
                    // only at revision 4 or higher inside computeRc4Key.
                    boolean encryptMetadata = metadataFlag != null ? metadataFlag.value : true;
                    // Version 4 and up look up the /StrF and /StmF names in /CF; lower versions
                    // use RC4 for both strings and streams.
                    if (version >= 4) {
                        PdfObject cryptFiltersObject = encrypt.get("CF");
                        PdfDict cryptFilters = cryptFiltersObject instanceof PdfDict ? (PdfDict) cryptFiltersObject : null;
                        PdfObject stringFilterObject = encrypt.get("StrF");
                        PdfName stringFilter = stringFilterObject instanceof PdfName ? (PdfName) stringFilterObject : null;
                        this.stringMethod = cryptMethod(cryptFilters, stringFilter != null ? stringFilter.name : null);
                        PdfObject streamFilterObject = encrypt.get("StmF");
                        PdfName streamFilter = streamFilterObject instanceof PdfName ? (PdfName) streamFilterObject : null;
                        this.streamMethod = cryptMethod(cryptFilters, streamFilter != null ? streamFilter.name : null);
                    } else {
                        this.stringMethod = PdfSecurity$Method.RC4;
                        this.streamMethod = PdfSecurity$Method.RC4;
                    }
                    // Key bytes are 32 at revision 5 and up and 5 at revision 2. Otherwise /Length
                    // in bits is divided by 8 and passed to Tags.coerceIn with bounds 5 and 16:
                    // /Length 128 gives 16, and a missing /Length gives 40 / 8 = 5. It must be
                    // stored before computeRc4Key runs, which truncates to it.
                    int keyLength = this.revision >= 5 ? 32 : this.revision == 2 ? 5 : Tags.coerceIn(((lengthNum = num(encrypt, "Length")) != null ? lengthNum.intValue() : 40) / 8, 5, 16);
                    this.keyLength = keyLength;
                    // Revision 5 and up encode the password as UTF-8; older revisions use
                    // ISO-8859-1, one byte per character.
                    Charset passwordCharset = this.revision >= 5 ? Charsets.UTF_8 : Charsets.ISO_8859_1;
                    byte[] passwordBytes = userPassword.getBytes(passwordCharset);
                    if (this.revision >= 5) {
                        PdfObject ownerEncryptedObject = encrypt.get("OE");
                        PdfString ownerEncryptedString = ownerEncryptedObject instanceof PdfString ? (PdfString) ownerEncryptedObject : null;
                        byte[] ownerEncrypted = ownerEncryptedString != null ? ownerEncryptedString.bytes : null;
                        PdfObject userEncryptedObject = encrypt.get("UE");
                        PdfString userEncryptedString = userEncryptedObject instanceof PdfString ? (PdfString) userEncryptedObject : null;
                        byte[] userEncrypted = userEncryptedString != null ? userEncryptedString.bytes : null;
                        // Only the first 127 bytes of the encoded password take part.
                        byte[] password = Arrays.copyOf(passwordBytes, Math.min(passwordBytes.length, 127));
                        key = null;
                        // /O and /U each need at least 48 bytes: a 32-byte hash, 8 bytes used for
                        // the check and 8 used for the key. Shorter values leave key null and end
                        // in the password exception.
                        if (ownerHash.length >= 48 && userHash.length >= 48) {
                            byte[] userKey48 = Arrays.copyOf(userHash, 48);
                            // The owner check runs first and mixes in the first 48 bytes of /U; on
                            // a match, the owner key hash unwraps the first 32 bytes of /OE. The
                            // user check that follows hashes with an empty third argument and
                            // unwraps /UE instead.
                            if (ownerEncrypted != null && Arrays.equals(hash(password, ArraysKt.copyOfRange(ownerHash, 32, 40), userKey48), Arrays.copyOf(ownerHash, 32))) {
                                // Password matches the owner password
                                byte[] ownerEncryptedKey = Arrays.copyOf(ownerEncrypted, 32);
                                byte[] ownerKeyHash = hash(password, ArraysKt.copyOfRange(ownerHash, 40, 48), userKey48);
                                key = aesNoPadding(ownerKeyHash, ownerEncryptedKey);
                            } else if (userEncrypted != null && Arrays.equals(hash(password, ArraysKt.copyOfRange(userHash, 32, 40), new byte[0]), Arrays.copyOf(userHash, 32))) {
                                // Password matches the user password
                                byte[] userEncryptedKey = Arrays.copyOf(userEncrypted, 32);
                                byte[] userKeyHash = hash(password, ArraysKt.copyOfRange(userHash, 40, 48), new byte[0]);
                                key = aesNoPadding(userKeyHash, userEncryptedKey);
                            }
                        }
                        if (key == null) {
                            throw new PdfException("PDF is password protected");
                        }
                    } else {
                        // Pad or truncate the password to 32 bytes
                        byte[] paddedPassword = new byte[32];
                        // Example: a 5-byte password keeps its 5 bytes and takes the first 27
                        // bytes of PADDING, an empty password becomes PADDING itself, and longer
                        // passwords are cut at 32.
                        int copied = Math.min(32, passwordBytes.length);
                        System.arraycopy(passwordBytes, 0, paddedPassword, 0, copied);
                        System.arraycopy(PADDING, 0, paddedPassword, copied, 32 - copied);
                        key = computeRc4Key(paddedPassword, ownerHash, permissions, id, encryptMetadata);
                        // The key counts only if it reproduces /U; otherwise the same text is
                        // tried as the owner password below.
                        if (!checkUser(key, userHash, id)) {
                            key = null;
                        }
                        if (key == null) {
                            // Treat the password as the owner password and recover the user password from /O
                            byte[] ownerDigest = Arrays.copyOf(paddedPassword, paddedPassword.length);
                            // Revision 2 makes one MD5 pass. Revision 3 and up make 51 passes in
                            // total, each over the previous full 16-byte digest, before the result
                            // is truncated to keyLength.
                            int rounds = this.revision >= 3 ? 51 : 1;
                            for (int i = 0; i < rounds; i++) {
                                ownerDigest = MessageDigest.getInstance("MD5").digest(ownerDigest);
                            }
                            byte[] ownerKey = Arrays.copyOf(ownerDigest, this.keyLength);
                            byte[] ownerHash32 = Arrays.copyOf(ownerHash, 32);
                            byte[] recoveredPassword = ownerHash32;
                            // Revision 2 applies HttpStatusCodeKt.rc4 once to the first 32 bytes
                            // of /O with ownerKey. Later revisions apply it 20 times, with
                            // ownerKey XOR 19 down to XOR 0, and the last of these is the
                            // unchanged key.
                            if (this.revision == 2) {
                                recoveredPassword = HttpStatusCodeKt.rc4(ownerKey, ownerHash32);
                            } else {
                                for (int round = 19; round >= 0; round--) {
                                    byte[] roundKey = new byte[ownerKey.length];
                                    for (int j = 0; j < ownerKey.length; j++) {
                                        roundKey[j] = (byte) (ownerKey[j] ^ round);
                                    }
                                    recoveredPassword = HttpStatusCodeKt.rc4(roundKey, recoveredPassword);
                                }
                            }
                            // The recovered bytes are treated as the padded user password, so the
                            // owner path succeeds only if the resulting key also passes checkUser.
                            byte[] ownerFileKey = computeRc4Key(recoveredPassword, ownerHash, permissions, id, encryptMetadata);
                            if (!checkUser(ownerFileKey, userHash, id)) {
                                ownerFileKey = null;
                            }
                            key = ownerFileKey;
                        }
                        if (key == null) {
                            throw new PdfException("PDF is password protected");
                        }
                    }
                    this.fileKey = key;
                    return;
                }
                throw new PdfException("Encrypt dictionary missing /O");
            }
            throw new PdfException("Unsupported security handler: " + filter);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public final byte[] decrypt(byte[] bytes, int objId, int gen, PdfSecurity$Method method) {
        // NONE and empty input return the same array, not a copy.
        if (method == PdfSecurity$Method.NONE || bytes.length == 0) return bytes;
        try {
            // AES128 and RC4 derive a per-object key from objId and gen; AES256 uses fileKey
            // unchanged, so objId and gen play no part there.
            switch (method) {
                case AES128:
                    byte[] aesObjectKey = objectKey(objId, gen, true);
                    return aesDecrypt(aesObjectKey, bytes);
                case AES256:
                    return aesDecrypt(this.fileKey, bytes);
                default:
                    byte[] rc4ObjectKey = objectKey(objId, gen, false);
                    return HttpStatusCodeKt.rc4(rc4ObjectKey, bytes);
            }
        } catch (Exception unused) {
            return bytes;
        }
    }

    public final byte[] computeRc4Key(byte[] paddedPassword, byte[] ownerHash, int permissions, byte[] id, boolean encryptMetadata) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(paddedPassword);
            // Only the first 32 bytes of /O count; Arrays.copyOf pads a shorter value with zeros.
            messageDigest.update(Arrays.copyOf(ownerHash, 32));
            // Permissions as a little-endian 32-bit integer
            byte[] permissionBytes = new byte[4];
            // Little-endian order: permissions -4 (0xFFFFFFFC) yields the bytes FC FF FF FF.
            permissionBytes[0] = (byte) permissions;
            permissionBytes[1] = (byte) (permissions >> 8);
            permissionBytes[2] = (byte) (permissions >> 16);
            permissionBytes[3] = (byte) (permissions >> 24);
            messageDigest.update(permissionBytes);
            messageDigest.update(id);
            // Four 0xFF bytes are added only at revision 4 and up when metadata is left
            // unencrypted.
            if (this.revision >= 4 && !encryptMetadata) {
                messageDigest.update(new byte[]{-1, -1, -1, -1});
            }
            byte[] digest = messageDigest.digest();
            byte[] key = Arrays.copyOf(digest, this.keyLength);
            // Revision 3 and up rehash 50 more times, each pass over only the keyLength bytes kept
            // from the previous digest.
            if (this.revision >= 3) {
                for (int i = 0; i < 50; i++) {
                    byte[] roundDigest = MessageDigest.getInstance("MD5").digest(key);
                    key = Arrays.copyOf(roundDigest, this.keyLength);
                }
            }
            return key;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public final byte[] hash(byte[] password, byte[] salt, byte[] userKey48) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            // The input is password, salt and userKey48 concatenated; revisions below 6 return
            // this 32-byte SHA-256 digest directly.
            messageDigest.update(ArraysKt.plus(ArraysKt.plus(password, salt), userKey48));
            byte[] digest = messageDigest.digest();
            if (this.revision < 6) {
                return digest;
            }
            // Revision 6 hardened hash: repeat AES/SHA rounds until the stop condition is met
            int round = 0;
            while (true) {
                byte[] block = ArraysKt.plus(ArraysKt.plus(password, digest), userKey48);
                // Repeating the block 64 times makes its length a multiple of 16, as
                // AES/CBC/NoPadding requires, whatever the password length.
                byte[] repeated = new byte[block.length * 64];
                for (int i = 0; i < 64; i++) {
                    System.arraycopy(block, 0, repeated, block.length * i, block.length);
                }
                Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
                // Key and IV come from the first 32 bytes of the current digest, even when the
                // previous round produced a 48- or 64-byte SHA-384 or SHA-512 digest.
                cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(digest, 16), "AES"), new IvParameterSpec(ArraysKt.copyOfRange(digest, 16, 32)));
                byte[] encrypted = cipher.doFinal(repeated);
                int sum = 0;
                for (int i = 0; i < 16; i++) {
                    sum += encrypted[i] & 255;
                }
                // The first 16 encrypted bytes, read unsigned, choose the next digest: a sum of
                // 400 gives 400 % 3 = 1, which selects SHA-384.
                int selector = sum % 3;
                MessageDigest roundDigest = MessageDigest.getInstance(selector != 0 ? selector != 1 ? "SHA-512" : "SHA-384" : "SHA-256");
                digest = roundDigest.digest(encrypted);
                int nextRound = round + 1;
                // The loop stops only after at least 64 rounds, and only once the last encrypted
                // byte is at most round - 31. At round 63 a last byte of 32 or less ends it. Since
                // a byte is at most 255, the loop ends by round 286.
                if (nextRound >= 64 && (encrypted[encrypted.length - 1] & 255) <= round - 31) {
                    return Arrays.copyOf(digest, 32);
                }
                round = nextRound;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public final byte[] objectKey(int objId, int gen, boolean isAes) throws NoSuchAlgorithmException {
        MessageDigest messageDigest = MessageDigest.getInstance("MD5");
        messageDigest.update(this.fileKey);
        // Only the low three bytes of objId and the low two of gen are hashed, low byte first.
        messageDigest.update(new byte[]{(byte) objId, (byte) (objId >> 8), (byte) (objId >> 16), (byte) gen, (byte) (gen >> 8)});
        if (isAes) {
            // AES keys mix in a fixed four-byte suffix, so AES and RC4 keys for the same object
            // differ.
            messageDigest.update(new byte[]{115, 65, 108, 84});
        }
        byte[] digest = messageDigest.digest();
        // The length is fileKey.length + 5, capped at 16: a 5-byte fileKey gives 10 bytes, and a
        // 16-byte fileKey gives 16.
        return Arrays.copyOf(digest, Math.min(this.fileKey.length + 5, 16));
    }

    public static PdfSecurity$Method cryptMethod(PdfDict cryptFilters, String filterName) {
        PdfSecurity$Method method;
        // No name, or Identity, means no encryption. A name missing from /CF, a filter without
        // /CFM, or any unknown CFM value falls back to RC4.
        if (filterName == null || filterName.equals("Identity")) {
            method = PdfSecurity$Method.NONE;
        } else {
            PdfObject filterObject = cryptFilters != null ? cryptFilters.get(filterName) : null;
            PdfDict filter = filterObject instanceof PdfDict ? (PdfDict) filterObject : null;
            if (filter == null) {
                method = PdfSecurity$Method.RC4;
            } else {
                PdfObject cfmObject = filter.get("CFM");
                PdfName cfmName = cfmObject instanceof PdfName ? (PdfName) cfmObject : null;
                String cfm = cfmName != null ? cfmName.name : null;
                if (cfm == null) {
                    method = PdfSecurity$Method.RC4;
                } else {
                    switch (cfm) {
                        case "AESV2":
                            method = PdfSecurity$Method.AES128;
                            break;
                        case "AESV3":
                            method = PdfSecurity$Method.AES256;
                            break;
                        case "None":
                            method = PdfSecurity$Method.NONE;
                            break;
                        default:
                            method = PdfSecurity$Method.RC4;
                            break;
                    }
                }
            }
        }
        return method;
    }

    public static Integer num(PdfDict dict, String key) {
        PdfObject object = dict.get(key);
        PdfNumber number = object instanceof PdfNumber ? (PdfNumber) object : null;
        if (number != null) {
            // The value goes through a long cast before int. Absent or non-numeric entries give
            // null, and dict itself must be non-null.
            return Integer.valueOf((int) (long) number.value);
        }
        return null;
    }

    public final boolean checkUser(byte[] key, byte[] u, byte[] id) {
        try {
            if (this.revision == 2) {
                // At revision 2, the key must turn PADDING into exactly the first 32 bytes of u
                // through HttpStatusCodeKt.rc4.
                return Arrays.equals(HttpStatusCodeKt.rc4(key, PADDING), Arrays.copyOf(u, 32));
            }
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(PADDING);
            messageDigest.update(id);
            byte[] encrypted = HttpStatusCodeKt.rc4(key, messageDigest.digest());
            // Rounds 1 to 19 reuse the key XORed with the round number, each applied to the
            // previous round's output.
            for (int i = 1; i < 20; i++) {
                byte[] roundKey = new byte[key.length];
                for (int j = 0; j < key.length; j++) {
                    roundKey[j] = (byte) (key[j] ^ i);
                }
                encrypted = HttpStatusCodeKt.rc4(roundKey, encrypted);
            }
            // Only 16 bytes are compared, and the length check means a u shorter than 16 bytes
            // never matches its zero-padded copy.
            return u.length >= 16 && Arrays.equals(encrypted, Arrays.copyOf(u, 16));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static byte[] aesDecrypt(byte[] keyBytes, byte[] ciphertext) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // The first 16 bytes are the IV; well-formed input is at least 32 bytes long and a
        // multiple of 16.
        if (ciphertext.length < 32 || ciphertext.length % 16 != 0) {
            // Malformed length: decrypt the whole blocks after the IV and keep them unpadded
            if (ciphertext.length <= 16) return new byte[0];
            // Example: 40 bytes leave (40 - 16) / 16 * 16 = 16 bytes to decrypt, with no padding
            // removed; 16 bytes or fewer give an empty array.
            int length = ((ciphertext.length - 16) / 16) * 16;
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(Arrays.copyOf(ciphertext, 16)));
            return cipher.doFinal(ciphertext, 16, length);
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(Arrays.copyOf(ciphertext, 16)));
        byte[] plain = cipher.doFinal(ciphertext, 16, ciphertext.length - 16);
        // When the last byte is 1 to 16, it gives the padding length to strip. For example, 48
        // input bytes give 32 plain bytes, and a last byte of 4 leaves 28. Any other value keeps
        // the output whole.
        int padding = plain[plain.length - 1] & 255;
        if (padding < 1 || padding > 16 || padding > plain.length) return plain;
        return Arrays.copyOf(plain, plain.length - padding);
    }

    public static byte[] aesNoPadding(byte[] key, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            // Uses an all-zero IV and no padding, so data must be a whole number of 16-byte
            // blocks; the constructor passes 32 bytes of /OE or /UE.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
            return cipher.doFinal(data);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /** Rethrows any throwable, including checked ones, without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased at runtime, so the original throwable escapes as it
        // is. The RuntimeException return type lets callers write throw rethrow(thrown) and
        // satisfy the compiler.
        throw (T) thrown;
    }
}
