// 本地页面与 App 的桥：App 在 WebView 中注册 _dsbridge，
// _dsbridge.call(方法名, JSON 文本 {data: 参数, _dscbstub: 回调函数名})，App 处理完以结果文本调用该回调。
var dsBridge = {
    seq: 0,
    call: function (method, data, callback) {
        var name = 'dscb' + (++this.seq);
        window[name] = function (ret) {
            if (callback) callback(ret);
        };
        return _dsbridge.call(method, JSON.stringify({data: data || {}, _dscbstub: name}));
    }
};

// 页头下显示当前用户、部门和单位
function showUser() {
    dsBridge.call('getUserInfo', {}, function (ret) {
        var user = JSON.parse(ret);
        document.getElementById('user').textContent =
            user.userName + '（' + [user.cstName, user.orgName].filter(Boolean).join('，') + '）';
    });
}

// 返回：关闭本界面
function closeWindow() {
    dsBridge.call('closeWindow', {});
}
