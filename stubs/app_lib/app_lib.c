/*
 * app_lib.c -- a stand-in for the app's missing native library "app_lib".
 *
 * The real libapp_lib.so (loaded by com.belletra.ticket.config.API and AppConfig through
 * System.loadLibrary("app_lib")) is not in the tree and its strings are not known. This
 * stand-in gives every `external fun` of API.kt and AppConfig.kt a JNI body:
 *
 *  - each endpoint function returns the RELATIVE path (no leading slash) that the stand-in
 *    backend in stubs/server serves for it, e.g. login() -> "user/login". Retrofit resolves such
 *    a path against the base URL given to BaseUrlManager, so with a base URL of
 *    "http://<host>:<port>/flyplus/" the call goes to "http://<host>:<port>/flyplus/user/login".
 *    The server accepts paths with or without the "flyplus/" prefix;
 *  - baseURL()/setBaseURL(String) keep the base URL in a static buffer (initially empty; the
 *    app sets it at start from its environment setting, App.setBaseUrl());
 *  - the environment getters (getBaseTestUrl ...) return that same base URL, since every
 *    environment here is the one stand-in server; baseProductionURL() returns a placeholder
 *    host that never matches, so the app counts itself as not on production;
 *  - SDK keys (WeChat app id, Umeng keys) and appFrom are plain placeholders.
 *
 * `@JvmStatic external fun` in a Kotlin object compiles to a static native method, so its JNI
 * function takes (JNIEnv*, jclass); a plain `external fun` in an object is an instance method
 * taking (JNIEnv*, jobject) (the object's INSTANCE).
 *
 * Build: gcc -shared -fPIC -O2 -I$JAVA_HOME/include -I$JAVA_HOME/include/linux \
 *            stubs/app_lib/app_lib.c -o libapp_lib.so
 */
#include <jni.h>
#include <pthread.h>
#include <string.h>

#define BASE_URL_CAPACITY 4096

static char base_url[BASE_URL_CAPACITY] = "";
static pthread_mutex_t base_url_lock = PTHREAD_MUTEX_INITIALIZER;

static jstring current_base_url(JNIEnv *env) {
    char copy[BASE_URL_CAPACITY];
    pthread_mutex_lock(&base_url_lock);
    memcpy(copy, base_url, sizeof copy);
    pthread_mutex_unlock(&base_url_lock);
    return (*env)->NewStringUTF(env, copy);
}

/* ---------------------------------------------------------------- API: base URL */

JNIEXPORT jstring JNICALL
Java_com_belletra_ticket_config_API_baseURL(JNIEnv *env, jclass cls) {
    (void) cls;
    return current_base_url(env);
}

JNIEXPORT void JNICALL
Java_com_belletra_ticket_config_API_setBaseURL(JNIEnv *env, jclass cls, jstring url) {
    (void) cls;
    const char *chars = url == NULL ? NULL : (*env)->GetStringUTFChars(env, url, NULL);
    pthread_mutex_lock(&base_url_lock);
    if (chars == NULL) {
        base_url[0] = '\0';
    } else {
        strncpy(base_url, chars, BASE_URL_CAPACITY - 1);
        base_url[BASE_URL_CAPACITY - 1] = '\0';
    }
    pthread_mutex_unlock(&base_url_lock);
    if (chars != NULL) {
        (*env)->ReleaseStringUTFChars(env, url, chars);
    }
}

/* ---------------------------------------------------------------- API: endpoints */

/* @JvmStatic external fun NAME(): String */
#define STATIC_PATH(NAME, PATH)                                                     \
    JNIEXPORT jstring JNICALL                                                       \
    Java_com_belletra_ticket_config_API_##NAME(JNIEnv *env, jclass cls) {           \
        (void) cls;                                                                 \
        return (*env)->NewStringUTF(env, PATH);                                     \
    }

/* external fun NAME(): String (instance method on the API object) */
#define INSTANCE_PATH(NAME, PATH)                                                   \
    JNIEXPORT jstring JNICALL                                                       \
    Java_com_belletra_ticket_config_API_##NAME(JNIEnv *env, jobject self) {         \
        (void) self;                                                                \
        return (*env)->NewStringUTF(env, PATH);                                     \
    }

/* account, user centre, verification codes */
STATIC_PATH(login, "user/login")
STATIC_PATH(bindJp, "user/bindJp")
STATIC_PATH(userRegister, "user/register")
STATIC_PATH(forgetPassword, "user/password/forget")
STATIC_PATH(userInfo, "user/info")
STATIC_PATH(updateUserInfo, "user/update")
STATIC_PATH(uploadHeadImage, "user/avatar/upload")
STATIC_PATH(saveLinkManInfo, "user/contact/save")
STATIC_PATH(verifyCode, "sms/code")
STATIC_PATH(verifyPhoneCode, "sms/phone/code")
STATIC_PATH(interestProductList, "interest/products")
STATIC_PATH(submitAliPayAuthCode, "alipay/auth/submit")
STATIC_PATH(getAuthAliPaySign, "alipay/auth/sign")

/* passengers */
STATIC_PATH(addCrew, "crew/add")
STATIC_PATH(updateCrew, "crew/update")
INSTANCE_PATH(crewList, "crew/list")
INSTANCE_PATH(deleteCrew, "crew/delete")
STATIC_PATH(getCheckPassengerList, "passenger/check/list")
STATIC_PATH(checkPassenger, "passenger/check")

/* base data, news, app */
STATIC_PATH(getCityList, "base/city/list")
STATIC_PATH(passportCountryList, "base/country/list")
STATIC_PATH(checkAppVersion, "app/version/check")
STATIC_PATH(h5Redirect, "h5/redirect")
STATIC_PATH(getNewsInfo, "news/detail")
STATIC_PATH(newsInfoList, "news/list")
STATIC_PATH(childColumnList, "news/column/children")
STATIC_PATH(indexBanner, "index/banner")
INSTANCE_PATH(productInfo, "index/products")
STATIC_PATH(indexMessage, "message/index")
STATIC_PATH(messageCenter, "message/center")
STATIC_PATH(helloBikeList, "static/hellobike/index.html")
INSTANCE_PATH(pickUp, "bus/pickup/list")

/* flights */
STATIC_PATH(getOneWayTicketList, "flight/search/oneway")
STATIC_PATH(getOneWayTicketListV2, "flight/search/oneway/v2")
STATIC_PATH(getOneWayPinMoneyTicketList, "flight/search/oneway/pinmoney")
STATIC_PATH(getOneWayPinMoneyTicketListV2, "flight/search/oneway/pinmoney/v2")
STATIC_PATH(getGoBackTicketList, "flight/search/goback")
STATIC_PATH(getFlightHotelTicketList, "flight/search/hotel")
STATIC_PATH(calendarPrice, "flight/calendar/price")
STATIC_PATH(getCalendarSearchV2, "flight/calendar/search")
STATIC_PATH(recommendFlight, "flight/recommend")
STATIC_PATH(getRefundChangeTextV2, "flight/rule/text")
INSTANCE_PATH(getTicketDetail, "flight/detail")
INSTANCE_PATH(getTicketDetailV2, "flight/detail/v2")
STATIC_PATH(pinMoneyFlightList, "pinmoney/flight/list")
STATIC_PATH(pinMoneyFlightListBettween, "pinmoney/flight/between")
STATIC_PATH(planeTicketHotelDatePickList, "flight/hotel/dates")
STATIC_PATH(planeTicketDiscountMoreList, "flight/discount/more")
INSTANCE_PATH(hotelList, "hotel/list")
STATIC_PATH(calculateHotelAmount, "hotel/amount")

/* orders */
STATIC_PATH(createOrder, "order/create")
STATIC_PATH(createOrderV2, "order/create/v2")
STATIC_PATH(insuranceConfirm, "insurance/confirm")
STATIC_PATH(insuranceConfirmV2, "insurance/confirm/v2")
STATIC_PATH(ticketOrderListV2, "order/list")
STATIC_PATH(ticketOrderDetail, "order/detail")
STATIC_PATH(cancelTicketOrder, "order/cancel")
INSTANCE_PATH(dcMixPage, "order/dc/list")
STATIC_PATH(printInvoice, "invoice/print")

/* payment (pre-pay answers; orders stay unpaid) */
STATIC_PATH(wechatPrePayInfo, "pay/wechat/prepay")
STATIC_PATH(wechatPrePayInfoV2, "pay/wechat/prepay/v2")
STATIC_PATH(hfPayPrePayInfo, "pay/hf/prepay")
STATIC_PATH(aliPayPrePayInfo, "pay/alipay/prepay")
STATIC_PATH(aliPayPrePayInfoV2, "pay/alipay/prepay/v2")
STATIC_PATH(aliPayPrePayInfoWipV2, "pay/alipay/prepay/wip")
STATIC_PATH(yeePayPrePayInfo, "pay/yee/prepay")
STATIC_PATH(yeePayPrePayInfoV2, "pay/yee/prepay/v2")
STATIC_PATH(cashierPayPrePayInfo, "pay/cashier/prepay")
STATIC_PATH(aliPayTripOrderPrePayInfo, "pay/alipay/itinerary/prepay")

/* refunds */
STATIC_PATH(refundTicketDetail, "refund/ticket/detail")
STATIC_PATH(calculateRefundTicketCost, "refund/ticket/calculate")
STATIC_PATH(applyRefundTicket, "refund/ticket/apply")
STATIC_PATH(applyRefundSingleValueAdd, "refund/valueadd/apply")

/* value-added services */
STATIC_PATH(valueAddServiceList, "valueadd/service/list")
STATIC_PATH(valueAddServiceListV2, "valueadd/service/list/v2")
STATIC_PATH(valueAddServiceByTicketNo, "valueadd/ticket/query")
STATIC_PATH(findValueAddByParams, "valueadd/find")
STATIC_PATH(getSingleValueAdd, "valueadd/single")
STATIC_PATH(singleCreateAuxOrder, "valueadd/order/create")
STATIC_PATH(singleCreateAuxSeparateOrder, "valueadd/order/create/separate")

/* itinerary receipts (trip print orders) */
STATIC_PATH(tripOrderPrintParams, "itinerary/params")
STATIC_PATH(validateTicketNoValid, "itinerary/ticket/validate")
STATIC_PATH(createPreenOrder, "itinerary/order/create")
STATIC_PATH(tripOrderPrintList, "itinerary/order/list")
STATIC_PATH(tripOrderPrintDetail, "itinerary/order/detail")
STATIC_PATH(tripOrderPrintCancel, "itinerary/order/cancel")

/* activities */
STATIC_PATH(indexDouble11Data, "activity/double11/index")
STATIC_PATH(double11OrderList, "activity/double11/orders")
STATIC_PATH(double11Calendar, "activity/double11/calendar")

/* ---------------------------------------------------------------- API: environments */

/* Every environment is the one stand-in server, so each returns the current base URL. */
#define INSTANCE_BASE(NAME)                                                         \
    JNIEXPORT jstring JNICALL                                                       \
    Java_com_belletra_ticket_config_API_##NAME(JNIEnv *env, jobject self) {         \
        (void) self;                                                                \
        return current_base_url(env);                                               \
    }

INSTANCE_BASE(getBaseTestUrl)
INSTANCE_BASE(getBaseDevUrl)
INSTANCE_BASE(getBasePreEnvUrl)
INSTANCE_BASE(getBaseCustomizationUrl)
INSTANCE_BASE(getBaseEnvUrl)

/* A host that is never the base URL: the app then picks its test keys, not production ones. */
STATIC_PATH(baseProductionURL, "https://production.placeholder.invalid/flyplus/")

/* ---------------------------------------------------------------- AppConfig */

#define APPCONFIG_STATIC(NAME, VALUE)                                               \
    JNIEXPORT jstring JNICALL                                                       \
    Java_com_belletra_ticket_config_AppConfig_##NAME(JNIEnv *env, jclass cls) {     \
        (void) cls;                                                                 \
        return (*env)->NewStringUTF(env, VALUE);                                    \
    }

APPCONFIG_STATIC(wechatAppId, "placeholder-wechat-app-id")
APPCONFIG_STATIC(umengTestAppKey, "placeholder-umeng-test-app-key")
APPCONFIG_STATIC(umengProductionAppKey, "placeholder-umeng-production-app-key")
APPCONFIG_STATIC(appFrom, "placeholder-app-from")
