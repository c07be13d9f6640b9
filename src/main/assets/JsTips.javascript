(function () {
    if (document.getElementById('lightapp_update_tips')) return;
    var tips = document.createElement('div');
    tips.id = 'lightapp_update_tips';
    tips.innerHTML = '发现新版本，点击升级';
    tips.style.cssText = 'position:fixed;left:0;right:0;bottom:0;z-index:99999;padding:12px;'
        + 'background:#2a8be6;color:#ffffff;font-size:16px;text-align:center;';
    tips.onclick = function () {
        tips.parentNode.removeChild(tips);
        alert('lightapp_update_alert');
    };
    document.body.appendChild(tips);
})();
