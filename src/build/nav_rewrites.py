#!/usr/bin/env python3
"""Points calls at the routers by their one name: ActivityRouter, ActivityJumper,
ActivityNavigator, IntentNavigator, ActivityUtil -> PageNavigator; UserNavigator, FeatureNavigator,
RouteUtil, WebViewHelper and UrlUtil's navigation members -> PageNavigator2; HouseJumper -> JumpHelper;
IntentHelper/IntentFactory and IntentBuilder's other names -> IntentBuilder.createIntent/startActivityWithExtras;
OrderRouterHolder/OrderSuccessNavigator -> OrderRouter; OrderProcessNavigator -> BroadcastHelper; the near-name
calls on PageNavigator, OrderRouter and JumpHelper mended. Idempotent: run it on files that a merge brings in
with the old names.  Usage: python3 src/build/nav_rewrites.py FILE...   (or: git ls-files 'src/main/java/*')"""
import re,sys,os
M={
 'ActivityRouter':('PageNavigator',{'open':'startActivity','start':'startActivity'}),
 'ActivityJumper':('PageNavigator',{'jump':'startActivity','jumpForResult':'startActivityForResult','jumpToLogin':'startLoginForResult',
   'openLogin':'startLoginForResult','openLoginForResult':'startLoginForResult','toLogin':'startLoginForResult',
   'openActivityForResult':'startActivityForResult','startForResult':'startActivityForResult','startPageForResult':'startActivityForResult',
   'start':'startActivity','startPage':'startActivity','startPageFromFragment':'startActivity','startPageWithExtras':'startActivity',
   'startWithBundle':'startActivity','startForResultWithAnim':'startActivity','startOrder':'startOrderBooking'}),
 'ActivityNavigator':('PageNavigator',{'finishWithResult':'setResultAndFinish','launch':'startActivity','navigate':'startActivity',
   'start':'startActivity','startWithBundle':'startActivity','startWithAnim':'startActivity','navigateForResult':'startActivityForResult',
   'startActivityForCode':'startActivityForResult','startForResult':'startActivityForResult','startForResultWithOption':'startActivityForResult'}),
 'IntentNavigator':('PageNavigator',{'open':'startActivity','start':'startActivity','startActivityWithAnim':'startActivity',
   'startDetail':'openArticlePage','startBibleDetail':'openArticlePage','startForResult':'startActivityForResult','startFromActivity':'startActivity'}),
 'ActivityUtil':('PageNavigator',{'start':'startActivity','startForResult':'startActivityForResult','toLogin':'startLoginForResult'}),
 'UserNavigator':('PageNavigator2',{'navigate':'openReleaseDiary','refreshUserInfo':'openDiaryDetailFragment'}),
 'FeatureNavigator':('PageNavigator2',{}),
 'RouteUtil':('PageNavigator2',{'openPublishDiary':'openReleaseDiary','appendParams':'appendCommonParams'}),
 'WebViewHelper':('PageNavigator2',{'open':'openArticle'}),
 'HouseJumper':('JumpHelper',{}),
 'IntentHelper':('IntentBuilder',{}),
 'IntentFactory':('IntentBuilder',{}),
 'OrderRouterHolder':('OrderRouter',{}),
 'OrderSuccessNavigator':('OrderRouter',{'open':'openOrderAfterAdd'}),
 'OrderProcessNavigator':('BroadcastHelper',{'navigate':'sendBroadcastWithExtras'}),
}
# UrlUtil: only its navigation members move; appendParam stays on UrlUtil
URLNAV={'share':'shareApp','openInteract':'openHouseShowDetail','openServicePage':'shareApp','openPointsPage':'openMyCollectFragment',
   'openOrderPage':'openReleaseDiaryFromFragment','openConstellationPage':'openKeepAccountsFragment','startPublishCard':'openHouseShowEdit',
   'startPublishDiary':'openReleaseDiaryFromFragment','publishDiary':'openReleaseDiaryFromFragment','publishTopic':'openHouseShowEdit'}
# literal edits (old -> new), applied where found
LIT=[
 ('ActivityRouter.startActivity(MyMemorialBookActivity.this, String.valueOf(id), 10003)','PageNavigator.openArticlePage(MyMemorialBookActivity.this, String.valueOf(id), 10003)'),
 ('ActivityRouter.startActivity(this, bundle, false);\n    }\n}','PageNavigator.startOrderBooking(this, bundle, false);\n    }\n}'),
 ('IntentFactory.createIntent(this@AlbumFragment.activity, ImageSimpleBrowseActivity','IntentBuilder.createIntent(this@AlbumFragment.activity!!, ImageSimpleBrowseActivity'),
 ('ShareUtil.share(getActivity(), null, null, null, false)','PageNavigator2.shareApp(getActivity(), null, null, null, false)'),
 ('PageNavigator.startWebPage(','PageNavigator.openWebPage('),
 ('PageNavigator.showForemanDetail(','PageNavigator.openForemanDetail('),
 ('PageNavigator.backToActivity(','PageNavigator.startActivitySlideIn('),
 ('PageNavigator.startActivityWithBundle(','PageNavigator.startActivity('),
 ('PageNavigator.activityNavigation(','PageNavigator.startActivity('),
 ('PageNavigator.startActivityWithAnim(','PageNavigator.startActivity('),
 ('PageNavigator.start(this, CompanyListActivity','PageNavigator.startActivity(this, CompanyListActivity'),
 ('PageNavigator.startActivityClearTop(getActivity(), bundle, false)','PageNavigator.startOrderBooking(getActivity(), bundle, false)'),
 ('OrderRouter.createStageDialog(','OrderRouter.showStageDialog('),
 ('JumpHelper.jump(bean, this, "APP_INDEX_NEW_HOUSE")','JumpHelper.jumpWithBean(bean, this, "APP_INDEX_NEW_HOUSE")'),
 ('JumpHelper.navigator.jump(this, "liuzhe_small_ad")','JumpHelper.jump(this, "liuzhe_small_ad")'),
 ('JumpHelper.navigator.jumpToPage(this@OwnerCircleHomePagerFragment, "liuzhe_small_ad")','JumpHelper.jump(this@OwnerCircleHomePagerFragment, "liuzhe_small_ad")'),
 ('CompanyPackageDetailActivity.openPackageDetail(appIndex, packageId, "")','CompanyPackageDetailActivity.start(appIndex, packageId, "")'),
 ('DiaryDetailActivityV2.openDetail(appIndex, executorAccountId, false)','DiaryDetailActivityV2.launch(appIndex, executorAccountId, false)'),
 ('ArticlePageActivity.launcher.launch(appIndex, articleId)','ArticlePageActivity.launch(appIndex, articleId)'),
 ('// through ActivityRouter.','// through PageNavigator.'),
]
def imports(t, rel, used):
    lines=t.split('\n'); out=[]
    have=set(l.strip().rstrip(';') for l in lines if l.startswith('import '))
    for L in lines:
        m=re.match(r'import unnamed\.(\w+)(;?)\s*$',L)
        if m and m.group(1) in used:
            tgt=used[m.group(1)]
            if rel.startswith('unnamed/') or ('import unnamed.'+tgt) in have:
                continue
            have.add('import unnamed.'+tgt)
            L='import unnamed.%s%s'%(tgt,m.group(2))
        out.append(L)
    return '\n'.join(out)
MAKE={'buildIntent','create','build','newIntent','createIntent'}
START={'start','startActivity'}
def intents(s):
    pat=re.compile(r'\bIntentBuilder\.(\w+)\s*\(')
    out=[];last=0
    for m in pat.finditer(s):
        name=m.group(1)
        if name not in MAKE|START or m.start()<last: continue
        i=m.end(); depth=1; j=i; starts=[i]; ends=[]
        while depth>0:
            c=s[j]
            if c in '([{': depth+=1
            elif c in ')]}':
                depth-=1
                if depth==0: ends.append(j); break
            elif c==',' and depth==1:
                ends.append(j); starts.append(j+1)
            elif c=='<' and depth==1:
                k=j; d2=0
                while True:
                    if s[k]=='<': d2+=1
                    elif s[k]=='>': d2-=1
                    if d2==0: break
                    k+=1
                    if k-j>200: k=j; break
                j=k
            j+=1
        args=[s[a:b] for a,b in zip(starts,ends)]
        n=len(args) if args[-1].strip() else len(args)-1
        new='createIntent' if name in MAKE else 'startActivityWithExtras'
        rest=args[2:n]
        if len(rest)==1 and re.match(r'\s*(arrayOf|emptyArray)\b',rest[0]):
            body=s[i:ends[-1]]
        elif len(rest)==0:
            body=s[i:ends[-1]].rstrip()+', emptyArray()'
        elif not any(re.search(r'\bto\b|Pair',r) for r in rest):
            body=s[i:ends[-1]]
        else:
            a=starts[2]; b=ends[n-1]
            lead=len(s[a:b])-len(s[a:b].lstrip())
            core=s[a+lead:b].rstrip()
            body=s[i:a+lead]+'arrayOf('+core+')'+s[a+lead+len(core):ends[-1]]
        if name==new and body==s[i:ends[-1]]: continue
        out.append(s[last:m.start()]); out.append('IntentBuilder.'+new+'('+body); last=ends[-1]
    out.append(s[last:])
    return ''.join(out)
SKIP_IB={'unnamed/IntentBuilder.kt'}
def apply(t, rel):
    for a,b in LIT:
        t=t.replace(a,b)
    pat=re.compile(r'\b('+'|'.join(M)+r')(\s*\.\s*)([A-Za-z_]\w*)(\s*\()')
    t=pat.sub(lambda m: M[m.group(1)][0]+m.group(2)+M[m.group(1)][1].get(m.group(3),m.group(3))+m.group(4), t)
    t=re.sub(r'\bUrlUtil(\s*\.\s*)('+'|'.join(URLNAV)+r')(\s*\()', lambda m:'PageNavigator2'+m.group(1)+URLNAV[m.group(2)]+m.group(3), t)
    used={a:M[a][0] for a in M}
    if not re.search(r'\bUrlUtil\s*\.',t): used['UrlUtil']='PageNavigator2'
    if not re.search(r'\bShareUtil\s*\.',t) and 'PageNavigator2.shareApp(getActivity(), null, null, null, false)' in t: used['ShareUtil']='PageNavigator2'
    if rel.endswith('.kt') and rel not in SKIP_IB: t=intents(t)
    return imports(t, rel, used)
if __name__=='__main__':
    for p in sys.argv[1:]:
        if not p.endswith(('.java','.kt')): continue
        rel=p.split('src/main/java/',1)[-1]
        s=open(p,encoding='utf-8').read(); t=apply(s, rel)
        if t!=s: open(p,'w',encoding='utf-8').write(t); print('rewrote',p)
