/*
 * Holds the certificate material for signing a document in one of two forms: a private key file
 * plus a certificate file, or a keystore file opened with a common name, password and type. Each
 * constructor records whether the files it needs were found, and callers read isValid() before
 * use. Setters change fields without rechecking that flag. The same state travels through an
 * Android Parcel via writeToParcel and the Parcel constructor, and through a byte array via
 * toByteArray and fromByteArray. Each pair must read fields in the same order it writes them.
 */
package com.evtania.app.pdf.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.evtania.app.base.model.ByteSource;
import com.evtania.app.support.RhLogger;
import com.evtania.app.utils.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 数字证书保护的文档签章所需要的证书资料
 * <p>
 * * 签章证书有两种使用形式
 * 1. 直接使用证书和密钥文件:
 * 使用如下参数：
 * {@link #certificateFile }证书文件路径
 * {@link #privateKeyFile } 私钥文件路径
 * <p>
 * 2. 使用加密后的密钥库文件:
 * 使用如下参数：
 * {@link #commonName } 证书的CN(公用名)，当且仅当{@link #usingKeystore} = true 时有效
 * {@link #keyStoreType} 密钥库类型，则{@link #usingKeystore} = true 时有效
 * {@link #password } 密钥库访问密码
 * {@link #keystoreFile } 密钥库文件路径
 */
public class UserKeyStore implements Parcelable, ByteSource {
    private File certificateFile;
    private String commonName;
    /**
     * Defaults to PKCS12, which is also the type the no-arg and byte-array constructors start with
     * before any field is read.
     */
    private com.evtania.app.docsign.params.KeyStoreType keyStoreType = com.evtania.app.docsign.params.KeyStoreType.PKCS12;
    private File keystoreFile;
    private String password;
    private File privateKeyFile;
    private File[] certificateChain;
    private boolean usingKeystore;
    /**
     * Set only by constructors or deserialization; setters such as setKeystoreFile and setPassword
     * leave it untouched, so it can go stale after them.
     */
    private boolean valid;

    public UserKeyStore() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other misreads every later field.
     */
    protected UserKeyStore(Parcel in) {
        certificateFile = (File) in.readSerializable();
        commonName = in.readString();
        int tmpKeyStoreType = in.readInt();
        // The type travels as its enum ordinal, with -1 for null, so reordering the enum constants
        // changes what an already written parcel decodes to.
        keyStoreType = tmpKeyStoreType == -1 ? null : com.evtania.app.docsign.params.KeyStoreType.values()[tmpKeyStoreType];
        keystoreFile = (File) in.readSerializable();
        password = in.readString();
        privateKeyFile = (File) in.readSerializable();
        usingKeystore = in.readByte() != 0;
        valid = in.readByte() != 0;
        // writeToParcel writes 0 for both a null and an empty chain, so either one comes back here
        // as a null chain.
        final int certificateChainLen = in.readInt();
        if (certificateChainLen > 0) {
            certificateChain = new File[certificateChainLen];
            for (int i = 0; i < certificateChainLen; i++) {
                certificateChain[i] = (File) in.readSerializable();
            }
        }
    }

    /**
     * 使用证书和私钥文件的构造方法, 构造后调用 {@link #isValid()}检查<code>true</code>表示资料合法。
     *
     * @param keyFile  私钥文件路径
     * @param certFile 证书文件路径
     * @see #isValid()
     */
    public UserKeyStore(File keyFile, File certFile) {
        this.privateKeyFile = keyFile;
        this.certificateFile = certFile;
        this.usingKeystore = false;
        // isFile() is false for directories and missing paths, so both paths must name existing
        // regular files for valid to become true.
        if (privateKeyFile != null && privateKeyFile.isFile()
                && certificateFile != null && certificateFile.isFile()) {
            valid = true;
        } else {
            valid = false;
            RhLogger.e("提供的私钥或证书文件不存在");
        }

    }

    /**
     * 使用密钥库文件的构造方法，构造后调用 {@link #isValid()}检查<code>true</code>表示资料合法。
     *
     * @param commonName   证书的“公用名”(CN)
     * @param keystoreFile 密钥库文件路径
     * @param password     访问密钥库的密码
     * @param type         密钥库类型,一般是 KeyStoreType.PKCS12
     * @see com.evtania.app.docsign.params.KeyStoreType
     * @see #isValid()
     */
    public UserKeyStore(String commonName, File keystoreFile, String password,
                        com.evtania.app.docsign.params.KeyStoreType type) {
        this.commonName = commonName;
        this.keyStoreType = type;
        this.password = password;
        this.usingKeystore = true;
        // Unlike the key/certificate constructor this uses exists(), so a directory also passes.
        // When the check fails, keystoreFile stays null while the common name, password and type
        // are still kept.
        if (keystoreFile != null && keystoreFile.exists()) {
            this.keystoreFile = keystoreFile;
            valid = true;
        } else {
            valid = false;
            RhLogger.e("提供的密钥库文件不存在: " + keystoreFile);
        }
    }

    /**
     * Fields start at their defaults (PKCS12 type, valid false) and are then overwritten by
     * whatever fromByteArray manages to read.
     */
    public UserKeyStore(byte[] data) {
        fromByteArray(data);
    }

    /**
     * Takes the other KeyStoreType and converts it with fixedType() before delegating; the common
     * name is left null.
     */
    public UserKeyStore(File keystoreFile, String password, KeyStoreType type) {
        this(null, keystoreFile, password, type.fixedType());
    }

    @Deprecated
    public UserKeyStore(String commonName, File keystoreFile, String password, KeyStoreType type) {
        this(commonName, keystoreFile, password, type.fixedType());
    }

    public UserKeyStore(File keystoreFile, String password, com.evtania.app.docsign.params.KeyStoreType type) {
        this(null, keystoreFile, password, type);
    }

    /**
     * 使用私钥和证书文件的绝对路径构造.
     */
    public UserKeyStore(String keyFilePath, String certFilePath) {
        this(new File(keyFilePath), new File(certFilePath));
    }

    public File[] getCertificateChain() {
        return certificateChain;
    }

    public void setCertificateChain(File[] certificateChain) {
        this.certificateChain = certificateChain;
    }

    public void loadCertificateChain(File certFile) {
        FileInputStream fis = null;
        try {
            byte[] fileBuffer = new byte[(int) certFile.length()];
            fis = new FileInputStream(certFile);
            DataInputStream dis = new DataInputStream(fis);
            dis.readFully(fileBuffer);
            dis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * True only for a non-null chain with at least one entry.
     */
    public boolean haCertificateChain() {
        return certificateChain != null && certificateChain.length > 0;
    }

    public File getCertificateFile() {
        return certificateFile;
    }

    public String getCommonName() {
        return commonName;
    }

    public void setCommonName(String commonName) {
        this.commonName = commonName;
    }

    public com.evtania.app.docsign.params.KeyStoreType getKeyStoreType() {
        return keyStoreType;
    }

    /**
     * @deprecated
     */
    @Deprecated
    public void setKeyStoreType(final KeyStoreType keyStoreType) {
        // Stores the value converted by fixedType(), so getKeyStoreType keeps returning the
        // docsign type whichever setter was used.
        this.keyStoreType = keyStoreType.fixedType();
    }

    public void setKeyStoreType(final com.evtania.app.docsign.params.KeyStoreType keyStoreType) {
        this.keyStoreType = keyStoreType;
    }

    public File getKeystoreFile() {
        return keystoreFile;
    }

    public void setKeystoreFile(File keystoreFile) {
        this.keystoreFile = keystoreFile;
    }

    /**
     * 使用绝对文件路径创建新的密钥库文件对象.
     */
    public void setKeystoreFile(final String keystoreFilePath) {
        this.keystoreFile = (new File(keystoreFilePath));
    }

    /**
     * Returns null instead of a path when no keystore file is set, for example after the keystore
     * constructor rejected a missing file.
     */
    public String getKeystoreFilePath() {
        return keystoreFile != null ? keystoreFile.getAbsolutePath() : null;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public File getPrivateKeyFile() {
        return privateKeyFile;
    }

    public boolean isUsingKeystore() {
        return usingKeystore;
    }

    public boolean isValid() {
        return valid;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the contract with the Parcel constructor, including the
        // ordinal-or-minus-one type and the length-prefixed chain.
        dest.writeSerializable(certificateFile);
        dest.writeString(commonName);
        dest.writeInt(keyStoreType == null ? -1 : keyStoreType.ordinal());
        dest.writeSerializable(keystoreFile);
        dest.writeString(password);
        dest.writeSerializable(privateKeyFile);
        dest.writeByte(usingKeystore ? (byte) 0x01 : (byte) 0x00);
        dest.writeByte(valid ? (byte) 0x01 : (byte) 0x00);
        if (certificateChain != null) {
            dest.writeInt(certificateChain.length);
            for (File certFile : certificateChain) {
                dest.writeSerializable(certFile);
            }
        } else {
            dest.writeInt(0);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public byte[] toByteArray() {
        // Layout: three file paths, common name, password, type name, usingKeystore, valid, chain
        // length, then one path per chain entry; fromByteArray reads the same sequence.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            // A null file is written as an empty string. fromByteArray then reads it back as null.
            IOUtils.writeUTF(dos, this.certificateFile == null ? "" : this.certificateFile.getAbsolutePath());
            IOUtils.writeUTF(dos, this.keystoreFile == null ? "" : this.keystoreFile.getAbsolutePath());
            IOUtils.writeUTF(dos, this.privateKeyFile == null ? "" : this.privateKeyFile.getAbsolutePath());
            IOUtils.writeUTF(dos, this.commonName);
            IOUtils.writeUTF(dos, this.password);
            // The type is stored by name rather than ordinal, so reordering enum constants does
            // not affect stored bytes, but renaming one makes valueOf fail on older data.
            IOUtils.writeUTF(dos, this.keyStoreType.name());
            dos.writeBoolean(this.usingKeystore);
            dos.writeBoolean(this.valid);
            int certChainLen = certificateChain != null ? certificateChain.length : 0;
            dos.writeInt(certChainLen);
            if (certChainLen > 0) {
                for (int i = 0; i < certChainLen; i++) {
                    IOUtils.writeUTF(dos, certificateChain[i].getAbsolutePath());
                }
            }
        } catch (IOException e) {
            // An IOException yields null instead of a partially written array.
            return null;
        }
        return bos.toByteArray();
    }

    @Override
    public void fromByteArray(byte[] data) {
        ByteArrayInputStream bis = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(bis);
        // If reading stops early, the fields read so far keep their new values, the rest keep
        // their old ones, and on an IOException valid becomes false.
        try {
            this.certificateFile = toFile(dis.readUTF());
            this.keystoreFile = toFile(dis.readUTF());
            this.privateKeyFile = toFile(dis.readUTF());
            this.commonName = dis.readUTF();
            this.password = dis.readUTF();
            // valueOf throws IllegalArgumentException for an unknown name; that is not an
            // IOException, so the catch below does not handle it.
            this.keyStoreType = com.evtania.app.docsign.params.KeyStoreType.valueOf(dis.readUTF());
            this.usingKeystore = dis.readBoolean();
            this.valid = dis.readBoolean();
            final int certChainLen = dis.readInt();
            // When the stored length is 0, the existing chain reference is left as it was.
            if (certChainLen > 0) {
                this.certificateChain = new File[certChainLen];
                for (int i = 0; i < certChainLen; i++) {
                    // Chain entries are built directly with new File rather than toFile, so an
                    // empty stored path becomes a File with an empty path instead of null.
                    this.certificateChain[i] = new File(dis.readUTF());
                }
            }
        } catch (IOException e) {
            this.valid = false;
        }
    }

    /**
     * Maps the empty string used for absent files back to null; for example "" gives null, while
     * "/a/b.pem" gives a File for that path.
     */
    private static File toFile(String path) {
        return path.isEmpty() ? null : new File(path);
    }

    /**
     * Android uses this to rebuild instances from a Parcel through the protected constructor.
     */
    public static final Creator<UserKeyStore> CREATOR = new Creator<UserKeyStore>() {
        @Override
        public UserKeyStore createFromParcel(Parcel in) {
            return new UserKeyStore(in);
        }

        @Override
        public UserKeyStore[] newArray(int size) {
            return new UserKeyStore[size];
        }
    };

}
