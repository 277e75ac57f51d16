/*
 * When ARouter's inject is called on a WebViewAct, fills its url and title from the current
 * intent's webUrl and title_key string extras, overwriting both fields even with null.
 */
package com.solnorio.android.library.webase.web;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class WebViewAct$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    WebViewAct substitute = (WebViewAct)target;
    substitute.url = substitute.getIntent().getStringExtra("webUrl");
    substitute.title = substitute.getIntent().getStringExtra("title_key");
  }
}
