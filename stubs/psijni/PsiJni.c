/*
 * Stand-in for the native PSI library (libPsiJni), which can't be had. Each native method of
 * au.gov.welberel.psi.manager.Manager is forwarded to the static method of the same name in the
 * Java class PsiJniStandIn, which does the work. Below that, the PKCS#11 calls that PsiJniStandIn
 * makes to reach the tokens of a module.
 */
#include <dlfcn.h>
#include <stdarg.h>
#include <stdio.h>
#include <string.h>
#include <jni.h>
#include <p11-kit/pkcs11.h>

static jclass standIn;

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
	JNIEnv *env;
	jclass found;

	if ((*vm)->GetEnv(vm, (void **) &env, JNI_VERSION_1_8) != JNI_OK) return JNI_ERR;
	found = (*env)->FindClass(env, "PsiJniStandIn");
	if (found == NULL) return JNI_ERR;
	standIn = (*env)->NewGlobalRef(env, found);
	return JNI_VERSION_1_8;
}

static jmethodID method(JNIEnv *env, const char *name, const char *sig)
{
	return (*env)->GetStaticMethodID(env, standIn, name, sig);
}

static jlong callLong(JNIEnv *env, const char *name, const char *sig, ...)
{
	va_list args;
	jlong result;

	va_start(args, sig);
	result = (*env)->CallStaticLongMethodV(env, standIn, method(env, name, sig), args);
	va_end(args);
	return result;
}

static jint callInt(JNIEnv *env, const char *name, const char *sig, ...)
{
	va_list args;
	jint result;

	va_start(args, sig);
	result = (*env)->CallStaticIntMethodV(env, standIn, method(env, name, sig), args);
	va_end(args);
	return result;
}

static jobject callObject(JNIEnv *env, const char *name, const char *sig, ...)
{
	va_list args;
	jobject result;

	va_start(args, sig);
	result = (*env)->CallStaticObjectMethodV(env, standIn, method(env, name, sig), args);
	va_end(args);
	return result;
}

#define M(name) JNIEXPORT jlong JNICALL Java_au_gov_welberel_psi_manager_Manager_##name
#define I(name) JNIEXPORT jint JNICALL Java_au_gov_welberel_psi_manager_Manager_##name
#define S "Ljava/lang/String;"

JNIEXPORT void JNICALL Java_au_gov_welberel_psi_manager_Manager_release(JNIEnv *e, jobject m, jlong h)
{
	(*e)->CallStaticVoidMethod(e, standIn, method(e, "release", "(J)V"), h);
}

M(createSession)(JNIEnv *e, jobject m) { return callLong(e, "createSession", "()J"); }
M(openStore)(JNIEnv *e, jobject m, jlong s, jstring f) { return callLong(e, "openStore", "(J" S ")J", s, f); }
M(createStore)(JNIEnv *e, jobject m, jlong s, jstring f, jstring p) { return callLong(e, "createStore", "(J" S S ")J", s, f, p); }
M(importP12)(JNIEnv *e, jobject m, jlong s, jbyteArray d, jint n, jstring p) { return callLong(e, "importP12", "(J[BI" S ")J", s, d, n, p); }
M(importCertificate)(JNIEnv *e, jobject m, jlong s, jbyteArray d, jint n) { return callLong(e, "importCertificate", "(J[BI)J", s, d, n); }
M(exportP12)(JNIEnv *e, jobject m, jlong r, jlong c, jstring p) { return callLong(e, "exportP12", "(JJ" S ")J", r, c, p); }
M(register)(JNIEnv *e, jobject m, jlong r, jlong o) { return callLong(e, "register", "(JJ)J", r, o); }
M(changePassword)(JNIEnv *e, jobject m, jlong s, jstring o, jstring n) { return callLong(e, "changePassword", "(J" S S ")J", s, o, n); }
M(remove)(JNIEnv *e, jobject m, jlong s, jlong o) { return callLong(e, "remove", "(JJ)J", s, o); }
M(getSession)(JNIEnv *e, jobject m, jlong c) { return callLong(e, "getSession", "(J)J", c); }
M(getStore)(JNIEnv *e, jobject m, jlong c) { return callLong(e, "getStore", "(J)J", c); }
M(getAttributes)(JNIEnv *e, jobject m, jlong c) { return callLong(e, "getAttributes", "(J)J", c); }
M(getCertificates)(JNIEnv *e, jobject m, jlong c) { return callLong(e, "getCertificates", "(J)J", c); }
M(getTokens)(JNIEnv *e, jobject m, jlong c) { return callLong(e, "getTokens", "(J)J", c); }
M(getModules)(JNIEnv *e, jobject m, jlong c) { return callLong(e, "getModules", "(J)J", c); }
I(isCallSuccessful)(JNIEnv *e, jobject m, jlong c) { return callInt(e, "isCallSuccessful", "(J)I", c); }
I(getMessageCode)(JNIEnv *e, jobject m, jlong c) { return callInt(e, "getMessageCode", "(J)I", c); }
M(listAttributes)(JNIEnv *e, jobject m, jlong o) { return callLong(e, "listAttributes", "(J)J", o); }
M(findCertificates)(JNIEnv *e, jobject m, jlong r, jlong o) { return callLong(e, "findCertificates", "(JJ)J", r, o); }
M(findModules)(JNIEnv *e, jobject m, jlong s, jlong o) { return callLong(e, "findModules", "(JJ)J", s, o); }
M(findTokens)(JNIEnv *e, jobject m, jlong s, jlong o) { return callLong(e, "findTokens", "(JJ)J", s, o); }
M(newList)(JNIEnv *e, jobject m) { return callLong(e, "newList", "()J"); }
M(getIterator)(JNIEnv *e, jobject m, jlong l) { return callLong(e, "getIterator", "(J)J", l); }
I(hasNext)(JNIEnv *e, jobject m, jlong i) { return callInt(e, "hasNext", "(J)I", i); }
M(next)(JNIEnv *e, jobject m, jlong i) { return callLong(e, "next", "(J)J", i); }
M(connect)(JNIEnv *e, jobject m, jlong o, jstring p) { return callLong(e, "connect", "(J" S ")J", o, p); }
I(isPrivateKeyAvailable)(JNIEnv *e, jobject m, jlong r, jlong c) { return callInt(e, "isPrivateKeyAvailable", "(JJ)I", r, c); }
M(addModule)(JNIEnv *e, jobject m, jlong o, jstring n, jstring p) { return callLong(e, "addModule", "(J" S S ")J", o, n, p); }

JNIEXPORT jstring JNICALL Java_au_gov_welberel_psi_manager_Manager_getName(JNIEnv *e, jobject m, jlong h)
{
	return callObject(e, "getName", "(J)" S, h);
}

JNIEXPORT jbyteArray JNICALL Java_au_gov_welberel_psi_manager_Manager_getValue(JNIEnv *e, jobject m, jlong h)
{
	return callObject(e, "getValue", "(J)[B", h);
}

JNIEXPORT jstring JNICALL Java_au_gov_welberel_psi_manager_Manager_getMessageText(JNIEnv *e, jobject m, jlong c)
{
	return callObject(e, "getMessageText", "(J)" S, c);
}

/* ------------------------------------------------------------------ PKCS#11 */

#define MAX_MODULES 16
#define MAX_SESSIONS 64

/* Each library is loaded and initialised once; each token keeps one session, so a login lasts. */
static struct { char library[1024]; CK_FUNCTION_LIST_PTR functions; } modules[MAX_MODULES];
static struct { CK_FUNCTION_LIST_PTR functions; CK_SLOT_ID slot; CK_SESSION_HANDLE session; } sessions[MAX_SESSIONS];

static CK_FUNCTION_LIST_PTR loadModule(JNIEnv *e, jstring jlibrary)
{
	const char *library = (*e)->GetStringUTFChars(e, jlibrary, NULL);
	CK_FUNCTION_LIST_PTR functions = NULL;
	CK_C_GetFunctionList getFunctionList;
	CK_RV rv;
	void *handle;
	int i;

	for (i = 0; i < MAX_MODULES && modules[i].functions != NULL; i++)
	{
		if (strcmp(modules[i].library, library) == 0) functions = modules[i].functions;
	}
	if (functions == NULL && i < MAX_MODULES && (handle = dlopen(library, RTLD_NOW)) != NULL)
	{
		getFunctionList = (CK_C_GetFunctionList) dlsym(handle, "C_GetFunctionList");
		if (getFunctionList != NULL && getFunctionList(&functions) == CKR_OK)
		{
			rv = functions->C_Initialize(NULL);
			if (rv == CKR_OK || rv == CKR_CRYPTOKI_ALREADY_INITIALIZED)
			{
				snprintf(modules[i].library, sizeof modules[i].library, "%s", library);
				modules[i].functions = functions;
			}
			else functions = NULL;
		}
		else functions = NULL;
	}
	(*e)->ReleaseStringUTFChars(e, jlibrary, library);
	return functions;
}

static CK_SESSION_HANDLE openSession(CK_FUNCTION_LIST_PTR functions, CK_SLOT_ID slot)
{
	int i;

	for (i = 0; i < MAX_SESSIONS && sessions[i].functions != NULL; i++)
	{
		if (sessions[i].functions == functions && sessions[i].slot == slot) return sessions[i].session;
	}
	if (i == MAX_SESSIONS || functions->C_OpenSession(slot, CKF_SERIAL_SESSION, NULL, NULL, &sessions[i].session) != CKR_OK)
		return CK_INVALID_HANDLE;
	sessions[i].functions = functions;
	sessions[i].slot = slot;
	return sessions[i].session;
}

/* A fixed-width, blank-padded token field as a Java string, blanks trimmed. */
static jstring field(JNIEnv *e, const unsigned char *text, size_t width)
{
	char buffer[65];

	while (width > 0 && text[width - 1] == ' ') width--;
	memcpy(buffer, text, width);
	buffer[width] = 0;
	return (*e)->NewStringUTF(e, buffer);
}

JNIEXPORT jobjectArray JNICALL Java_PsiJniStandIn_p11Tokens(JNIEnv *e, jclass c, jstring library)
{
	CK_FUNCTION_LIST_PTR f = loadModule(e, library);
	CK_SLOT_ID slots[64];
	CK_TOKEN_INFO info[64];
	CK_ULONG count = 64, found = 0, i;
	jobjectArray result;
	char slot[32];

	if (f == NULL || f->C_GetSlotList(CK_TRUE, slots, &count) != CKR_OK) return NULL;
	/* Only initialised tokens are listed; an empty slot's blank token is left out. */
	for (i = 0; i < count; i++)
	{
		if (f->C_GetTokenInfo(slots[i], &info[found]) == CKR_OK && (info[found].flags & CKF_TOKEN_INITIALIZED))
			slots[found++] = slots[i];
	}
	result = (*e)->NewObjectArray(e, found * 5, (*e)->FindClass(e, "java/lang/String"), NULL);
	for (i = 0; i < found; i++)
	{
		snprintf(slot, sizeof slot, "%lu", slots[i]);
		(*e)->SetObjectArrayElement(e, result, i * 5, (*e)->NewStringUTF(e, slot));
		(*e)->SetObjectArrayElement(e, result, i * 5 + 1, field(e, info[i].serialNumber, sizeof info[i].serialNumber));
		(*e)->SetObjectArrayElement(e, result, i * 5 + 2, field(e, info[i].label, sizeof info[i].label));
		(*e)->SetObjectArrayElement(e, result, i * 5 + 3, field(e, info[i].model, sizeof info[i].model));
		(*e)->SetObjectArrayElement(e, result, i * 5 + 4, field(e, info[i].manufacturerID, sizeof info[i].manufacturerID));
	}
	return result;
}

JNIEXPORT jstring JNICALL Java_PsiJniStandIn_p11Login(JNIEnv *e, jclass c, jstring library, jlong slot, jstring jpin)
{
	CK_FUNCTION_LIST_PTR f = loadModule(e, library);
	CK_SESSION_HANDLE session;
	const char *pin;
	char message[128];
	CK_RV rv;

	if (f == NULL) return (*e)->NewStringUTF(e, "Cannot load the PKCS#11 module library");
	if ((session = openSession(f, (CK_SLOT_ID) slot)) == CK_INVALID_HANDLE)
		return (*e)->NewStringUTF(e, "Cannot open a session with the token");
	pin = (*e)->GetStringUTFChars(e, jpin, NULL);
	rv = f->C_Login(session, CKU_USER, (CK_UTF8CHAR_PTR) pin, strlen(pin));
	if (rv == CKR_USER_ALREADY_LOGGED_IN)
	{
		/* Log in again, so that the password given is the one checked. */
		f->C_Logout(session);
		rv = f->C_Login(session, CKU_USER, (CK_UTF8CHAR_PTR) pin, strlen(pin));
	}
	(*e)->ReleaseStringUTFChars(e, jpin, pin);
	if (rv == CKR_OK) return NULL;
	if (rv == CKR_PIN_INCORRECT) return (*e)->NewStringUTF(e, "Token login failed: the token password is incorrect");
	snprintf(message, sizeof message, "Token login failed: PKCS#11 error 0x%lx", rv);
	return (*e)->NewStringUTF(e, message);
}

/* The value of one attribute of an object, as a Java byte array, or NULL. */
static jbyteArray attribute(JNIEnv *e, CK_FUNCTION_LIST_PTR f, CK_SESSION_HANDLE s, CK_OBJECT_HANDLE o, CK_ATTRIBUTE_TYPE type)
{
	CK_ATTRIBUTE a = { type, NULL, 0 };
	jbyteArray result;

	if (f->C_GetAttributeValue(s, o, &a, 1) != CKR_OK || a.ulValueLen == CK_UNAVAILABLE_INFORMATION) return NULL;
	result = (*e)->NewByteArray(e, a.ulValueLen);
	a.pValue = (*e)->GetByteArrayElements(e, result, NULL);
	f->C_GetAttributeValue(s, o, &a, 1);
	(*e)->ReleaseByteArrayElements(e, result, a.pValue, 0);
	return result;
}

JNIEXPORT jobjectArray JNICALL Java_PsiJniStandIn_p11Certificates(JNIEnv *e, jclass c, jstring library, jlong slot)
{
	CK_FUNCTION_LIST_PTR f = loadModule(e, library);
	CK_OBJECT_CLASS certClass = CKO_CERTIFICATE, keyClass = CKO_PRIVATE_KEY;
	CK_ATTRIBUTE certSearch = { CKA_CLASS, &certClass, sizeof certClass };
	CK_ATTRIBUTE keySearch[2] = { { CKA_CLASS, &keyClass, sizeof keyClass }, { CKA_ID, NULL, 0 } };
	CK_OBJECT_HANDLE certs[256], key;
	CK_ULONG count = 0, keys, i;
	CK_SESSION_HANDLE s;
	jobjectArray result;
	jbyteArray value, id, flag;
	jbyte hasKey;

	if (f == NULL || (s = openSession(f, (CK_SLOT_ID) slot)) == CK_INVALID_HANDLE) return NULL;
	if (f->C_FindObjectsInit(s, &certSearch, 1) != CKR_OK) return NULL;
	f->C_FindObjects(s, certs, 256, &count);
	f->C_FindObjectsFinal(s);
	result = (*e)->NewObjectArray(e, count * 2, (*e)->FindClass(e, "[B"), NULL);
	for (i = 0; i < count; i++)
	{
		value = attribute(e, f, s, certs[i], CKA_VALUE);
		id = attribute(e, f, s, certs[i], CKA_ID);
		keys = 0;
		if (id != NULL)
		{
			keySearch[1].ulValueLen = (*e)->GetArrayLength(e, id);
			keySearch[1].pValue = (*e)->GetByteArrayElements(e, id, NULL);
			if (f->C_FindObjectsInit(s, keySearch, 2) == CKR_OK)
			{
				f->C_FindObjects(s, &key, 1, &keys);
				f->C_FindObjectsFinal(s);
			}
			(*e)->ReleaseByteArrayElements(e, id, keySearch[1].pValue, JNI_ABORT);
		}
		hasKey = keys > 0 ? 1 : 0;
		flag = (*e)->NewByteArray(e, 1);
		(*e)->SetByteArrayRegion(e, flag, 0, 1, &hasKey);
		(*e)->SetObjectArrayElement(e, result, i * 2, value);
		(*e)->SetObjectArrayElement(e, result, i * 2 + 1, flag);
	}
	return result;
}
