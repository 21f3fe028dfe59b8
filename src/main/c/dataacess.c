/*
 * dataacess: DataAccess.GetDataById, the content of one entry read from <dir>/content.dat.
 * content.dat: a little-endian uint32 count n, then n + 1 uint32 offsets from the start of the
 * file; entry rowid (1..n) is the bytes from offset rowid - 1 up to offset rowid. Only the two
 * offsets and the entry itself are read. An unknown rowid or an unreadable file gives no bytes.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static int read_u32(FILE *f, long pos, unsigned long *out) {
    unsigned char b[4];
    if (fseek(f, pos, SEEK_SET) != 0 || fread(b, 1, 4, f) != 4)
        return 0;
    *out = b[0] | (b[1] << 8) | (b[2] << 16) | ((unsigned long) b[3] << 24);
    return 1;
}

JNIEXPORT jbyteArray JNICALL
Java_vn_com_elnetec_kvedict_DataAccess_GetDataById(JNIEnv *env, jobject self, jint rowid, jstring dir) {
    const char *d = (*env)->GetStringUTFChars(env, dir, NULL);
    char *path = malloc(strlen(d) + sizeof "/content.dat");
    strcpy(path, d);
    strcat(path, "/content.dat");
    (*env)->ReleaseStringUTFChars(env, dir, d);
    FILE *f = fopen(path, "rb");
    free(path);

    unsigned long n, start, end;
    char *buf = NULL;
    jsize len = 0;
    if (f && rowid >= 1 && read_u32(f, 0, &n) && (unsigned long) rowid <= n
            && read_u32(f, 4L * rowid, &start) && read_u32(f, 4L * rowid + 4, &end) && end >= start) {
        buf = malloc(end - start + 1);
        if (fseek(f, (long) start, SEEK_SET) == 0 && fread(buf, 1, end - start, f) == end - start)
            len = (jsize) (end - start);
    }
    if (f)
        fclose(f);
    jbyteArray result = (*env)->NewByteArray(env, len);
    if (len > 0)
        (*env)->SetByteArrayRegion(env, result, 0, len, (const jbyte *) buf);
    free(buf);
    return result;
}
