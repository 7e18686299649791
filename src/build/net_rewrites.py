#!/usr/bin/env python3
"""Points calls at the network and configuration classes by their one name (ApiManager, AppContext's
host configuration, AppConfig.environment, ApiCallSupport, ResponseCallback's onSuccess/onFailure/
onError, ...). Idempotent: run it on files that a merge brings in with the
old names.  Usage: python3 src/build/net_rewrites.py FILE...   (or: git ls-files 'src/main/java/*')"""
import re,sys,os
H5='getWebHost|getH5Url|getWebBaseUrl|getH5BaseUrl|getShareBaseUrl|getServerUrl|getHostUrl|getOrderHost|getMaterialHost|getContractHost|getContractPartHost|getShareHost|getDomain'
def ensure_import(s,p,fq):
    pkg=fq.rsplit('.',1)[0]
    if re.search(r'^package '+re.escape(pkg)+r'\s*;?\s*$',s,re.M): return s
    kt=p.endswith('.kt'); line='import '+fq+('' if kt else ';')
    if re.search(r'^import '+re.escape(fq)+r';?\s*$',s,re.M): return s
    m=list(re.finditer(r'^import .*$',s,re.M))
    if not m: return s
    i=m[-1].end(); return s[:i]+'\n'+line+s[i:]
def drop_unused(s,names):
    body=re.sub(r'^import .*$','',s,flags=re.M)
    for c in names:
        if not re.search(r'\b'+c+r'\b',body): s=re.sub(r'^import unnamed\.'+c+r';?[ \t]*\n','',s,flags=re.M)
    return s
REN={'fetchRedPackage':'getRedPackage','sendOrderVerifyCode':'submitMeasuringOrder','verifyCodeAndAddOrder':'submitForemanAgreement',
'submitClueBooking':'setHouseInfo','getQuotationPay':'submitQuotation','shortenUrl':'getShortUrl','shareByMobile':'reportShare',
'getCategoryFeedback':'getFeedbackTypeByCategory','submitWithdraw':'submitBankInfo','getForemanService':'getForemanApi',
'getHonbao':'getHongbaoInfo','getQuotationAddr':'getQuotationAddress','updateContract':'submitContractAddress','xforemanApi':'foremanApi',
'userApiService':'userApi','apiService':'commonApi','commentWaitList':'getCommentWaitList'}
OV={'onResponse/1':'onSuccess','handleSuccess/1':'onSuccess','handleResponse/1':'onSuccess','success/1':'onSuccess','onSuccessData/1':'onSuccess','onResult/1':'onSuccess','onSuccessResponse/1':'onSuccess',
'onCodeResponse/2':'onFailure','handleError/2':'onFailure','onResponseError/2':'onFailure','failure/2':'onFailure','onFail/2':'onFailure','handleFailure/2':'onFailure','onResponse/2':'onFailure','onSuccessCode/2':'onFailure','onWarn/2':'onFailure','handleResponse/2':'onFailure','onResult/2':'onFailure','onErrorResponse/2':'onFailure','handleFail/2':'onFailure',
'onRequestFailed/1':'onError','onException/1':'onError','handleError/1':'onError','handleException/1':'onError','failure/1':'onError'}
CB=['ResponseCallback','ApiCallback','AdvertiseCallback','AlbumViewCallback','ArticleRequestCallback','ArticleStatusCallback','AtlasClickCallback','ClickRecordCallback','EmptyCallback','ExposureCallback','HomeCaseStatusCallback','ItemClickCallback','RecordViewCallback','ReportCallback','ScanCountCallback','ViewRecordCallback']
def overrides(s):
    for cls in CB:
        pat=re.compile(r'(new\s+|object\s*:\s*)'+cls+r'\s*(<[^{]*?>)?\s*\(\s*\)\s*\{')
        pat2=re.compile(r'(?:class|object)\s+(\w+)\s*(?:<[^>]*>)?\s*(?:extends|:)\s*'+cls+r'\s*(<[^{]*?>)?\s*(\(\s*\))?\s*\{')
        ms=sorted(list(pat.finditer(s))+list(pat2.finditer(s)),key=lambda m:m.start(),reverse=True)
        for m in ms:
            i=m.end(); d=1; j=i
            while d and j<len(s):
                c=s[j]
                if c=='{': d+=1
                elif c=='}': d-=1
                j+=1
            body=s[i:j]; d=0; top=set()
            for k,c in enumerate(body):
                if c=='{': d+=1
                elif c=='}': d-=1
                elif d==0: top.add(k)
            rx=re.compile(r'((?:@Override\s+(?:public|protected)|override\s+fun)\s+(?:final\s+)?(?:[\w<>\[\],.? ]+\s+)?)(\w+)(\s*\(([^)]*)\))')
            decl=[]
            for mm in rx.finditer(body):
                if mm.start() not in top: continue
                n=0 if not mm.group(4).strip() else mm.group(4).count(',')+1
                decl.append((mm,f'{mm.group(2)}/{n}',n))
            have={k for _,k,_ in decl}; nb=body; renamed=[]
            for mm,k,n in sorted(decl,key=lambda x:x[0].start(),reverse=True):
                if k in OV:
                    t=OV[k]+'/'+str(n)
                    if t in have: continue
                    have.add(t); nb=nb[:mm.start(2)]+OV[k]+nb[mm.end(2):]
                    renamed.append((mm.group(2),n,OV[k]))
            for old,n,new in renamed:
                nb=re.sub(r'(?<![\w.])'+old+r'\((?=[^()]*'+(','*(n-1))+r'[^(),]*\))',new+'(',nb) if n>0 else nb
            if nb!=body: s=s[:i]+nb+s[j:]
    return s
def rewrite(p,s):
    o=s
    # host configuration
    s=re.sub(r'(AppContext\s*\.\s*getInstance\(\)\s*[?!]*\s*\.\s*)(getConfig|getEnvConfig|getApiConfig|getServerConfig|getEnvironment|getDns)\(\)', r'\1getHostConfig()', s)
    s=re.sub(r'(AppContext\s*\.\s*getInstance\(\)\s*[?!]*\s*\.\s*)dns\b', r'\1hostConfig', s)
    s=re.sub(r'AppConfig\s*\.\s*getInstance\(\)\s*\.\s*getEnvironment\(\)', 'AppContext.getInstance().getHostConfig()', s)
    s=re.sub(r'DnsFactory\s*\.\s*getInstance\(\)\s*\.\s*dns\b', 'AppContext.getInstance().hostConfig', s)
    s=re.sub(r'ServerConfig\s*\.\s*getInstance\(\)\s*\.\s*(getH5Host|getWebHost)\(\)', 'AppContext.getInstance().getHostConfig().getH5Host()', s)
    s=re.sub(r'ServerConfig\s*\.\s*getBaseUrl\(\)', 'AppContext.getInstance().getHostConfig().getH5Host()', s)
    s=re.sub(r'(getHostConfig\(\)\s*\.\s*)('+H5+r')\(\)', r'\1getH5Host()', s)
    s=re.sub(r'(AppContext\.getInstance\(\)\.hostConfig\s*\.\s*)('+H5+r')\(\)', r'\1getH5Host()', s)
    s=re.sub(r'(AppContext\.getInstance\(\)\.hostConfig\s*\.\s*)(baseUrl|domain|webHost|shareHost)\b', r'\1h5Host', s)
    s=re.sub(r'\bdns\.getDomain\(\)','dns.getH5Host()',s) if 'val dns = AppContext.getInstance().hostConfig' in s else s
    s=re.sub(r'\bdns\.domain\b','dns.h5Host',s) if 'val dns = AppContext.getInstance().hostConfig' in s else s
    s=s.replace('ApiConfig2.BASE_URL','AppContext.getInstance().getHostConfig().getBaseUrl()')
    s=s.replace('ApiConfig apiConfig = ConfigManager.getInstance().getConfig();','ApiConfig apiConfig = ConfigManager.getInstance().getApiConfig();')
    s=re.sub(r'apiConfig\.(getInvitationPath|getDiscussionPath)\(\)','apiConfig.getInvitationDetailPath()',s)
    # environment
    s=re.sub(r'AppConfig\.(env|buildEnv|apiEnv|currentEnv|defaultEnv|ENV|ENV_TRACK|trackingEnabled|smsMode|voiceMode)\b','AppConfig.environment',s)
    s=re.sub(r'AppConfig\.envDevelop\b','AppConfig.ENV_DEVELOP',s); s=re.sub(r'AppConfig\.envTest\b','AppConfig.ENV_TEST',s)
    s=re.sub(r'AppConfig\.envLive\b','AppConfig.ENV_LIVE',s); s=re.sub(r'AppConfig\.envLocale\b','AppConfig.ENV_LOCAL',s)
    s2=re.sub(r'EnvConfig\.currentEnv\b','AppConfig.environment',s)
    for a,b in (('envDevelop','ENV_DEVELOP'),('envTest','ENV_TEST'),('envLive','ENV_LIVE'),('envLocale','ENV_LOCAL')): s2=re.sub(r'EnvConfig\.'+a+r'\b','AppConfig.'+b,s2)
    if s2!=s:
        s=ensure_import(s2,p,'unnamed.AppConfig'); s=drop_unused(s,['EnvConfig'])
    s=re.sub(r'AppConfig\.isHttps\b','AppConfig.useHttps',s); s=re.sub(r'AppConfig\.PUSH_PV\b','AppConfig.pushCountKey',s); s=re.sub(r'AppConfig\.LOG_ENABLED\b','AppConfig.debugMode',s)
    # ServerConfig leftovers, AppSession, ConfigChecker
    for a,b in [(r'formatCityName','AppUtils|normalizeCity'),(r'(?:formatPrice|formatAmount)','AppUtils|fenToYuan'),(r'formatNumber','AppUtils|yuanToTwoDecimal'),
                (r'checkLocationService','AppUtils|showGpsDialogWithTitle'),(r'formatCount','AppUtils|getBadgeCount'),(r'(?:createImagePath|getImageCachePath)','AppUtils|createImageFile'),
                (r'orDefault','StringUtils3|defaultIfEmpty'),(r'formatErrorMessage','ServerConfig|getErrorMessage')]:
        c,m=b.split('|'); s2=re.sub(r'ServerConfig(\s*)\.(\s*)'+a+r'\(',c+r'\1.\2'+m+'(',s)
        if s2!=s and c!='ServerConfig': s2=ensure_import(s2,p,'unnamed.'+c)
        s=s2
    s=re.sub(r'ConfigChecker(\s*)\.(\s*)(findSiteInfo|isDefaultSite)\(',r'AreaLookup\1.\2\3(',s)
    s=re.sub(r'AppSession(\s*)\.(\s*)(getSiteByName|getSiteByCity)\(',r'AreaLookup\1.\2findSiteInfo(',s)
    s=re.sub(r'AppSession(\s*)\.(\s*)(getCurrentSite|getSite|getSiteInfo|getUserInfo|getCurrentUser)\(\)',r'ZxsqApplication.getInstance()\1.\2getSiteInfo()',s)
    s=re.sub(r'\bNetworkUtils\b','NetworkUtil',s); s=re.sub(r'(NetworkUtil\s*\.\s*)isConnected\(',r'\1isNetworkAvailable(',s)
    s=re.sub(r'^(import unnamed\.NetworkUtil;?[ \t]*\n)(?=(?:.*\n)*?import unnamed\.NetworkUtil;?[ \t]*\n)','',s,flags=re.M)
    s=re.sub(r'UploadConfig\.SIGN\b','UploadConfig.AUTH',s)
    # ApiClient / ApiHelper -> ApiManager
    s=re.sub(r'\bApiHelper\.ApiObserver\b','ApiCallSupport.ApiObserver',s)
    s=re.sub(r'\bApiCallbacks\.ApiObserver\b','ApiCallSupport.ApiObserver',s)
    s=re.sub(r'\b(ApiClient|ApiHelper)(\s*)\.(\s*)getInstance\(\)',r'ApiManager\2.\3getInstance()',s)
    s=re.sub(r'(ApiManager\s*\.\s*getInstance\(\)\s*[?!]*\s*\.\s*)('+'|'.join(REN)+r')\b',lambda m:m.group(1)+REN[m.group(2)],s)
    s=re.sub(r'(ApiManager\s*\.\s*getInstance\(\)\s*[?!]*\s*\.\s*)getOwnerApi\(\)',r'\1getContentApi()',s)
    s=re.sub(r'\bRequestBase\.Callback\b','ResponseCallback',s); s=re.sub(r'\bRequestBase\.Task\b','ApiCallSupport.ApiCall',s)
    s=re.sub(r'\bApiCaller\.ApiCall\b','ApiCallSupport.ApiCall',s)
    s=re.sub(r'new (ResultCallback|RequestCallback|RawCallback|ReBookingCallback)<','new JsonCallback<',s)
    s=s.replace('subscribe(new ApiObserver<BaseResponse<OrderCheckBean>>','subscribe(new ApiCallSupport.ApiObserver<BaseResponse<OrderCheckBean>>')
    # the delegate is not a Context
    s=re.sub(r'(new (?:LocationClient|WebView|SecretWebView|AdFlowAdapter|ProductBannerAdapter)\(ZxsqApplication\.getInstance\(\))([,)])',r'\1.getApplication()\2',s)
    s=re.sub(r'(ScreenUtil\.dp2px\(ZxsqApplication\.getInstance\(\)),',r'\1.getApplication(),',s)
    s=re.sub(r'(\n\s*)ZxsqApplication\.getInstance\(\), productImages\)',r'\1ZxsqApplication.getInstance().getApplication(), productImages)',s)
    s=s.replace('ZxsqApplication.getInstance().getResources()','ZxsqApplication.getInstance().getApplication().getResources()')
    s=s.replace('ZxsqApplication.getInstance().applicationInfo.uid','ZxsqApplication.getInstance().application.applicationInfo.uid')
    s=s.replace('stackManager.currentActivity.startActivity','stackManager.currentActivity().startActivity')
    s=re.sub(r'\bTinkerManager\.getApplication\(\)','ZxsqApplication.getInstance().getApplication()',s)
    s=re.sub(r'^import com\.tencent\.bugly\.beta\.tinker\.TinkerManager;?[ \t]*\n','',s,flags=re.M) if 'TinkerManager' not in re.sub(r'^import .*$','',s,flags=re.M) else s
    # SSL / OkHttp names in MyGlideModule and AppUtils
    s=s.replace('import unnamed.OkHttpClient\n','import okhttp3.OkHttpClient\n')
    s=s.replace('SslUtils.getSslSocketFactory(SslUtils.UnSafeTrustManager, null, null, null)','SslUtils.getSslSettings(SslUtils.trustManager, null, null, null)')
    s=s.replace('sSLParams.sSLSocketFactory','sSLParams.sslSocketFactory').replace('hostnameVerifier(SslUtils.UnSafeHostnameVerifier)','hostnameVerifier(SslUtils.hostnameVerifier)')
    s=s.replace('unnamed.OkHttpClient.Builder builder = new unnamed.OkHttpClient().newBuilder();','okhttp3.OkHttpClient.Builder builder = new okhttp3.OkHttpClient().newBuilder();')
    s=s.replace('unnamed.OkHttpClient client = builder.build();','okhttp3.OkHttpClient client = builder.build();')
    s=re.sub(r'HttpConfig\.Credentials cr = HttpConfig\.createCredentials\(HttpConfig\.HEADER_KEY,null,null,null\);(\s*)builder\.sslSocketFactory\(cr\.name,cr\.value\);(\s*)builder\.addInterceptor\(HttpConfig\.INTERCEPTOR\);',
             r'SslUtils.SslSettings cr = SslUtils.getSslSettings(SslUtils.trustManager,null,null,null);\1builder.sslSocketFactory(cr.sslSocketFactory,cr.trustManager);\2builder.hostnameVerifier(SslUtils.hostnameVerifier);',s)
    s=s.replace(' * Forwards each booking request to ApiHelper ',' * Forwards each booking request to ApiManager ').replace('        // ApiClient instead.','        // ApiManager instead.')
    if re.search(r'^package unnamed;',s,re.M) and re.search(r'^\s+ApiCall<',s,re.M) and not re.search(r'^import unnamed\.ApiCallSupport\.ApiCall;',s,re.M):
        m=list(re.finditer(r'^import .*$',s,re.M)); i=m[-1].end(); s=s[:i]+'\n\nimport unnamed.ApiCallSupport.ApiCall;'+s[i:]
    s=overrides(s)
    if s!=o:
        body=re.sub(r'^import .*$','',s,flags=re.M)
        if 'AppContext.getInstance()' in body: s=ensure_import(s,p,'unnamed.AppContext')
        if re.search(r'\bAreaLookup\.',body): s=ensure_import(s,p,'unnamed.AreaLookup')
        if 'ZxsqApplication.getInstance()' in body: s=ensure_import(s,p,'com.cylerio.zxsq.ZxsqApplication')
        if 'ApiManager.' in body: s=ensure_import(s,p,'unnamed.ApiManager')
        if re.search(r'\bResponseCallback\b',body): s=ensure_import(s,p,'unnamed.ResponseCallback')
        if 'ApiCallSupport.' in body: s=ensure_import(s,p,'unnamed.ApiCallSupport')
        if re.search(r'\bJsonCallback\b',body): s=ensure_import(s,p,'unnamed.JsonCallback')
        if 'PublishPostsActivity' in p or 'PublishDiaryActivity' in p: s=re.sub(r'^import unnamed\.ApiConfig2;?[ \t]*\n','',s,flags=re.M)
        s=drop_unused(s,['DnsFactory','ServerConfig','ConfigChecker','AppSession','ApiClient','ApiHelper','RequestBase','ApiConfig2','ResultCallback','RequestCallback','RawCallback','ReBookingCallback','HttpConfig','OkHttpClient','ApiCallbacks','ApiCaller'])
    return s
SKIP=('unnamed/ApiManager.java','unnamed/ApiCallSupport.java','unnamed/AppContext.java','unnamed/ServerConfig.java',
      'unnamed/ApiConfig.java','com/cylerio/zxsq/ZxsqApplication.java')
for p in sys.argv[1:]:
    if not p.endswith(('.java','.kt')) or p.endswith(SKIP): continue
    s=open(p,encoding='utf-8').read(); n=rewrite(p,s)
    if n!=s: open(p,'w',encoding='utf-8').write(n); print('rewrote',p)
